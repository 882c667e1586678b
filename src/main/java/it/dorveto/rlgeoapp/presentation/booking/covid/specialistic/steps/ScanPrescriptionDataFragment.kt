/*
 * Drives a prescription-entry step in which the camera continuously decodes CODE_39 barcodes and
 * sorts each one into region code, prescription number or fiscal number. The three values and the
 * running totalScanned are inherited from PrescriptionInputFragment. The barcode callback fills
 * them in and then calls updateStatus, which enables the continue button and picks an indicator
 * image. Lifecycle overrides resume the scanner only when camera permission is granted and pause
 * it otherwise.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentScanPrescriptionDataBinding
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.PRESCRIPTION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.REGION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.validateFiscalNumber
import it.dorveto.rlgeoapp.extensions.validatePrescriptionCode
import it.dorveto.rlgeoapp.extensions.validateRegionCode
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.ScanPrescriptionFragment
import timber.log.Timber

class ScanPrescriptionDataFragment :
    PrescriptionInputFragment(R.layout.fragment_scan_prescription_data) {

    private var binding: FragmentScanPrescriptionDataBinding? = null
    private var scannerBeepManager: BeepManager? = null

    /**
     * Runs once per decoded barcode and keeps scanning afterwards. A null text is dropped before
     * any state changes.
     */
    private val barcodeCallback = BarcodeCallback { result ->
        val code = result.text ?: return@BarcodeCallback

        // Rescanning a value that is already stored returns early, so it neither beeps again nor
        // adds its size to totalScanned a second time.
        if (code == regionCode || code == prescriptionNumber || code == fiscalNumber) {
            return@BarcodeCallback
        }

        // Validators are tried in order: region, then prescription, then fiscal. A text that
        // passes more than one is stored only as the first kind it matches.
        if (code.validateRegionCode()) {
            // A replacement subtracts the old size before adding the new one, so totalScanned
            // always holds at most one size per kind.
            if (regionCode != null) {
                totalScanned -= Int.REGION_CODE_SIZE
            }
            regionCode = code
            binding?.scanner?.setStatusText(code)
            scannerBeepManager?.playBeepSoundAndVibrate()
            totalScanned += Int.REGION_CODE_SIZE
        } else if (code.validatePrescriptionCode()) {
            if (prescriptionNumber != null) {
                totalScanned -= Int.PRESCRIPTION_CODE_SIZE
            }
            prescriptionNumber = code
            binding?.scanner?.setStatusText(code)
            scannerBeepManager?.playBeepSoundAndVibrate()
            totalScanned += Int.PRESCRIPTION_CODE_SIZE
        } else if (code.validateFiscalNumber()) {
            if (fiscalNumber != null) {
                totalScanned -= Int.FISCAL_NUMBER_SIZE
            }
            fiscalNumber = code
            binding?.scanner?.setStatusText(code)
            scannerBeepManager?.playBeepSoundAndVibrate()
            totalScanned += Int.FISCAL_NUMBER_SIZE
        } else {
            binding?.scanner?.setStatusText(getString(R.string.default_scan_status_text))
            Timber.tag(ScanPrescriptionFragment.TAG).d("Unrecognized barcode text: $code")
            return@BarcodeCallback
        }

        updateStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.drive_in_booking_scan_prescription_step_title))

        // binding is assigned only after the scanner is configured. Until then, the callback's
        // binding?. calls skip the UI updates but still change the stored values.
        FragmentScanPrescriptionDataBinding.bind(view).run {
            scanner.run {
                // Restricts decoding to CODE_39, so other symbologies never reach the callback.
                barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.CODE_39))
                setStatusText(getString(R.string.default_scan_status_text))
                activity?.let { initializeFromIntent(it.intent) }
                decodeContinuous(barcodeCallback)
            }

            btnScanContinue.setSafeOnClickListener { submit() }
            binding = this
        }
    }

    override fun onResume() {
        super.onResume()

        // Without permission, the non-cancelable dialog leaves by navigating back, and the scanner
        // is never resumed.
        if (activity?.isCameraPermissionGranted() == true) {
            binding?.scanner?.resume()
        } else {
            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.prescription_camera_permission_title,
                R.string.prescription_camera_permission_message,
                buttonText = R.string.close_button,
                cancelable = false,
                callback = { _, _ -> navigateBack() }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here releases the camera while the fragment is not in the foreground.
        binding?.scanner?.pause()
    }

    override fun onDestroyView() {
        // Nulling binding makes any later callback or updateStatus call a no-op instead of
        // touching destroyed views.
        binding = null
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }

    override fun reset() {
        // After the parent clears its state, updateStatus refreshes the button and the indicator
        // to match.
        super.reset()
        updateStatus()
    }

    private fun updateStatus() {
        binding?.run {
            // Continue is usable only when all three values are non-null. isEnabled copies
            // isClickable, so the two flags stay in step.
            btnScanContinue.isClickable =
                regionCode != null && prescriptionNumber != null && fiscalNumber != null
            btnScanContinue.isEnabled = btnScanContinue.isClickable

            // The indicator image reflects which combination of codes has been scanned
            indicator.setImageResource(
                when (totalScanned) {
                    Int.REGION_CODE_SIZE -> R.drawable.prescription_5
                    Int.PRESCRIPTION_CODE_SIZE -> R.drawable.prescription_10
                    Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_16
                    Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE -> R.drawable.prescription_15
                    Int.REGION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_21
                    Int.PRESCRIPTION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_26
                    Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_31
                    else -> R.drawable.prescription_0
                }
            )
        }
    }

    companion object {
        val TAG: String = ScanPrescriptionDataFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = ScanPrescriptionDataFragment()
    }
}
