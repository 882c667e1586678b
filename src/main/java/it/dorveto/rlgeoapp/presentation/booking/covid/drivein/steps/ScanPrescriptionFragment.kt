/*
 * Runs the barcode-scanning step of a drive-in booking, in which the camera reads Code 39 barcodes
 * and sorts each decoded text into a region code, a prescription number or a fiscal number. The
 * three values and the running totalScanned sum live in the PrescriptionInputFragment base. Each
 * accepted scan adds that field's size constant to totalScanned, and updateStatus then picks a
 * progress image from the sum and enables Continue once all three fields are set. Captured values
 * survive recreation through the saved-instance bundle, and the scanner follows the fragment's
 * resume and pause.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DefaultDecoderFactory

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentScanPrescriptionBinding
import it.dorveto.rlgeoapp.extensions.REGION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.PRESCRIPTION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.validateRegionCode
import it.dorveto.rlgeoapp.extensions.validatePrescriptionCode
import it.dorveto.rlgeoapp.extensions.validateFiscalNumber

import timber.log.Timber

class ScanPrescriptionFragment : PrescriptionInputFragment(R.layout.fragment_scan_prescription) {

    companion object {

        @JvmStatic
        fun newInstance(): ScanPrescriptionFragment {
            return ScanPrescriptionFragment()
        }

        /**
         * Used as the Timber tag when an unrecognized barcode is logged.
         */
        val TAG: String = ScanPrescriptionFragment::class.java.toString()

        /**
         * Bundle keys for the three captured values, written in onSaveInstanceState and read back
         * in onViewCreated.
         */
        private const val REGION_CODE_BUNDLE_KEY = "region_code"
        private const val PRESCRIPTION_CODE_BUNDLE_KEY = "prescription_code"
        private const val FISCAL_NUMBER_BUNDLE_KEY = "fiscal_number"
    }

    /**
     * Set in onViewCreated and nulled in onDestroyView, so every later access uses ?. and does
     * nothing once the view is gone.
     */
    private var binding: FragmentScanPrescriptionBinding? = null
    /**
     * Stays null if no activity is attached, in which case scans are accepted without sound or
     * vibration.
     */
    private var scannerBeepManager: BeepManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.drive_in_booking_scan_prescription_step_title))

        val binding = FragmentScanPrescriptionBinding.bind(view)
        binding.scanner.apply {
            // Only Code 39 is decoded, so barcodes in any other format never reach
            // barcodeCallback.
            barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.CODE_39))
            setStatusText(getString(R.string.default_scan_status_text))
            activity?.let { initializeFromIntent(it.intent) }
            // Starts continuous decoding, so the same barcode can arrive many times while it stays
            // in view.
            decodeContinuous(barcodeCallback)
        }

        binding.resetButton.setSafeOnClickListener { reset() }
        binding.continueButton.setSafeOnClickListener { submit() }

        this.binding = binding
        // Keeps the screen awake while scanning. onDestroyView clears this flag.
        activity?.let {
            it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            scannerBeepManager = BeepManager(it)
        }

        // Each restored field also adds its size to totalScanned, so the progress indicator
        // matches the restored values.
        this.regionCode = savedInstanceState?.getString(REGION_CODE_BUNDLE_KEY)?.let {
            totalScanned += Int.REGION_CODE_SIZE
            it
        }

        this.fiscalNumber = savedInstanceState?.getString(FISCAL_NUMBER_BUNDLE_KEY)?.let {
            totalScanned += Int.FISCAL_NUMBER_SIZE
            it
        }

        this.prescriptionNumber = savedInstanceState?.let {
            it.getString(PRESCRIPTION_CODE_BUNDLE_KEY)?.let {
                totalScanned += Int.PRESCRIPTION_CODE_SIZE
                it
            }
        }

        // Runs after the restore so that the button and indicator show any restored values.
        updateStatus()
    }

    override fun onResume() {
        super.onResume()

        // Without camera permission, the scanner is not resumed. A dialog that cannot be dismissed
        // offers only a button that leaves the step.
        if (activity?.isCameraPermissionGranted() != true) {
            activity?.showNeutralDialog(
                    R.drawable.ic_error_outline,
                    R.string.prescription_camera_permission_title,
                    R.string.prescription_camera_permission_message,
                    buttonText = R.string.close_button,
                    cancelable = false,
                    callback = { dialog, button -> this.navigateBack() }
            )
        } else {
            binding?.scanner?.resume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        regionCode?.let {
            outState.putString(REGION_CODE_BUNDLE_KEY, it)
        }

        prescriptionNumber?.let {
            outState.putString(PRESCRIPTION_CODE_BUNDLE_KEY, it)
        }

        fiscalNumber?.let {
            outState.putString(FISCAL_NUMBER_BUNDLE_KEY, it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with resume() in onResume so the camera is released while the fragment is not
        // visible.
        binding?.scanner?.pause()
    }

    override fun onDestroyView() {
        binding = null
        // Removes the keep-screen-on flag added in onViewCreated.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }

    override fun reset() {
        super.reset()
        // After the base reset, refreshes the button and indicator so they match the cleared
        // state.
        updateStatus()
    }

    private fun updateStatus() {
        binding?.apply {
            continueButton?.let { continueButton ->
                val buttonEnabled = regionCode != null && prescriptionNumber != null && fiscalNumber != null
                continueButton.isClickable = buttonEnabled
                continueButton.isEnabled = buttonEnabled
            }

            indicator?.let { indicator ->
                val totalScanned = this@ScanPrescriptionFragment.totalScanned
                // Maps the sum of the captured fields' sizes to an image, and the first matching
                // branch wins. For example, a region code followed by a fiscal number gives
                // REGION_CODE_SIZE + FISCAL_NUMBER_SIZE, which shows prescription_21. Any sum not
                // listed falls back to prescription_0.
                val indicatorId = when (totalScanned) {
                    Int.REGION_CODE_SIZE -> R.drawable.prescription_5
                    Int.PRESCRIPTION_CODE_SIZE -> R.drawable.prescription_10
                    Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_16

                    Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE -> R.drawable.prescription_15
                    Int.REGION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_21
                    Int.PRESCRIPTION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_26

                    Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_31
                    else -> R.drawable.prescription_0
                }

                indicator.setImageResource(indicatorId)
            }
        }
    }

    private val barcodeCallback = BarcodeCallback { result ->
        val text = result?.text
        when {
            // Skips texts that equal a value already stored, so continuous decoding of one barcode
            // does not beep or count again.
            text == null || text == regionCode || text == prescriptionNumber || text == fiscalNumber -> {
                // skip
            }

            // The checks run in a fixed order: region code, then prescription code, then fiscal
            // number. A text that passes more than one check is stored only as the first of these.
            text.validateRegionCode() -> {
                // When a different valid code replaces an existing one, its size is subtracted
                // before being added again, so totalScanned counts each field once.
                if (regionCode != null) {
                    totalScanned -= Int.REGION_CODE_SIZE
                }
                regionCode = text
                binding?.scanner?.setStatusText(text)
                scannerBeepManager?.playBeepSoundAndVibrate()
                totalScanned += Int.REGION_CODE_SIZE
                updateStatus()
            }
            text.validatePrescriptionCode() -> {
                if (prescriptionNumber != null) {
                    totalScanned -= Int.PRESCRIPTION_CODE_SIZE
                }
                prescriptionNumber = text
                binding?.scanner?.setStatusText(text)
                scannerBeepManager?.playBeepSoundAndVibrate()
                totalScanned += Int.PRESCRIPTION_CODE_SIZE
                updateStatus()
            }
            text.validateFiscalNumber() -> {
                if (fiscalNumber != null) {
                    totalScanned -= Int.FISCAL_NUMBER_SIZE
                }
                fiscalNumber = text
                binding?.scanner?.setStatusText(text)
                scannerBeepManager?.playBeepSoundAndVibrate()
                totalScanned += Int.FISCAL_NUMBER_SIZE
                updateStatus()
            }
            else -> {
                // Text that fits no field resets the status line to the default prompt and changes
                // no stored value.
                binding?.scanner?.setStatusText(getString(R.string.default_scan_status_text))
                Timber.tag(TAG).d("Unrecognized barcode text: $text")
            }
        }
    }
}
