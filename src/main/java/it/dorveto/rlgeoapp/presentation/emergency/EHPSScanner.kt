/*
 * Scans a QR code with the device camera and hands its text to the next step of a flow. The camera
 * permission is checked once the view exists, and the scanner is started only after it is granted.
 * A denied permission pops this fragment off the flow stack. The first decoded code pauses
 * scanning, beeps and vibrates, saves the text in the flow's shared state and pushes the status
 * fragment. The camera is paused whenever the fragment pauses and is resumed in onResume if the
 * permission is held.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentEhPatientStatusScanCodeBinding
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.emergency.EHPatientStatusNuovo.EHPSStatus
import timber.log.Timber

class EHPSScanner : FrammentoDiFlusso() {

    private var _binding: FragmentEhPatientStatusScanCodeBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var scannerBeepManager: BeepManager? = null

    private var uuid: String? = null

    /**
     * The launcher is registered as a property initializer because the Activity Result API
     * requires registration before the fragment is started.
     */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        Timber.tag(TAG).d("Camera permission granted: $isGranted")
        if (!isGranted) {
            delegato.popFromStack()
        } else {
            startScanner()
        }
    }

    /**
     * Results with null text are skipped. Pausing before submitting keeps the continuous decoder
     * from firing again for the same code while the next fragment is pushed.
     */
    private val barcodeCallback = BarcodeCallback { result ->
        val qrValue = result.text ?: return@BarcodeCallback
        Timber.tag(TAG).d("Scanned UUID: $qrValue")
        uuid = qrValue
        binding.scanner.pause()
        scannerBeepManager?.playBeepSoundAndVibrate()
        submit(uuid!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEhPatientStatusScanCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegato.impostaTitoloFlusso(getString(R.string.emergency_patient_status_scanner_title))

        // The HUD cannot be cancelled, so the user cannot dismiss it while navigation is under
        // way.
        activity?.let {
            progress = KProgressHUD.create(it)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.progress_label))
                .setCancellable(false)
        }

        scannerBeepManager = BeepManager(requireActivity())

        // The scanner is configured before the permission check because that check may call
        // startScanner right away.
        setupScanner()
        checkAndRequestCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        // Without the permission this does nothing, and the camera waits for the permission
        // callback instead.
        if (requireActivity().isCameraPermissionGranted()) {
            startScanner()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.scanner.pause()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun setupScanner() {
        binding.scanner.apply {
            barcodeView.decoderFactory =
                DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
            // Applies any scan options carried by the hosting activity's intent.
            activity?.let { initializeFromIntent(it.intent) }
            decodeContinuous(barcodeCallback)
        }
    }

    private fun checkAndRequestCameraPermission() {
        if (!requireActivity().isCameraPermissionGranted()) {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        } else {
            startScanner()
        }
    }

    private fun startScanner() {
        Timber.tag(TAG).d("Starting scanner")
        binding.scanner.resume()
    }

    private fun submit(uuid: String) {
        Timber.tag(TAG).d("Submitting uuid: $uuid")
        progress?.show()
        // The value is stored under "uuid" before the push, so it is already in the shared state
        // when the status fragment is added.
        delegato.stato["uuid"] = uuid
        delegato.pushToStack(EHPSStatus.newInstance())
    }

    companion object {
        private const val TAG = "EHPSScanner"

        @JvmStatic
        fun newInstance(): EHPSScanner {
            return EHPSScanner()
        }
    }
}
