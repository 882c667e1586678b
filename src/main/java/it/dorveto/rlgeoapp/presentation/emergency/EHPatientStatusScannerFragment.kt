/*
 * Scans a QR code with the camera, takes its text as a token and asks the shared view model for
 * the matching patient status. The decoder runs continuously; the callback stores the token,
 * pauses the scanner and calls submit, which launches the request once the view lifecycle is
 * resumed. Results come back through the view model's patientStatus LiveData, whose observer shows
 * progress, hands off to the hosting activity on success, or shows dialogs that resume scanning,
 * retry submit or navigate back. Before scanning resumes, onStart checks for camera hardware and
 * permission, and a denied permission loops back through onRequestPermissionsResult. The nullable
 * binding, cleared in onDestroyView, and the last scanned token are the state these paths share.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentEhPatientStatusScanCodeBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.DataDisclosureException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.hasFeatures
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import timber.log.Timber
import javax.crypto.Cipher
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * Hosts the scanner view and relays its results to the shared view model; authentication callbacks
 * from the base class are forwarded to the same view model.
 */
class EHPatientStatusScannerFragment : BaseProtectedFragment(R.layout.fragment_eh_patient_status_scan_code) {

    /**
     * Assigned in onViewCreated; every use goes through a safe call, so calls made before then do
     * nothing.
     */
    private var emergencyHospitalPatientStatusViewModel: EmergencyHospitalPatientStatusViewModel? = null
    private var scannerBeepManager: BeepManager? = null
    /**
     * Non-null only between the end of scanner setup in onViewCreated and onDestroyView, so every
     * access is a safe call.
     */
    var binding: FragmentEhPatientStatusScanCodeBinding? = null
    /**
     * Set to true just before a camera permission request is launched and back to false when its
     * result arrives.
     */
    private var requestingPermission: Boolean = false
    /**
     * Holds the last non-blank QR text, so retry dialogs can call submit again with the same
     * token; while it is null, submit does nothing.
     */
    private var uuid: String? = null

    /**
     * Null or blank texts are ignored and the scanner keeps decoding. Pausing before submit stops
     * further decodes from firing duplicate requests; only the not-found dialogs resume scanning.
     */
    private val barcodeCallback = BarcodeCallback { result ->
        result.text?.let {
            if (it.isNotBlank()) {
                uuid = it
                binding?.scanner?.pause()
                submit()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.emergency_patient_status_scanner_title))

        emergencyHospitalPatientStatusViewModel = getSharedViewModel<EmergencyHospitalPatientStatusViewModel>()
        // A local binding is configured first and stored in the field only afterwards, so
        // observers never see a half-configured scanner.
        val binding = FragmentEhPatientStatusScanCodeBinding.bind(view)

        // Setup the scanner view
        binding.scanner.apply {
            // Only decode QR codes
            barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
            // Store intent extras in the barcode view
            activity?.let { initializeFromIntent(it.intent) }
            // Set barcode result callback
            decodeContinuous(barcodeCallback)
        }
        this.binding = binding

        // Prevent the screen from turning off while scanning
        activity?.let {
            it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            scannerBeepManager = BeepManager(it)
        }

        emergencyHospitalPatientStatusViewModel?.apply {
            // Setup the scan hint message
            privacySettings.observe(viewLifecycleOwner, { response ->
                this@EHPatientStatusScannerFragment.binding?.scanner?.let { scanner ->
                    // Adjust status view padding
                    val padding = scanner.context.resources.getDimensionPixelSize(
                            R.dimen.emergency_hospital_patient_status_scan_hint_padding
                    )
                    scanner.statusView.setPadding(padding, padding, padding, padding)
                    // Any response that is not a Success, or a Success with no data or no hint,
                    // falls back to the default hint string.
                    val hint = (response as? Response.Success)?.data?.hint
                    scanner.setStatusText(hint ?: getString(R.string.emergency_patient_status_scan_hint))
                }
            })
            // Setup the QR response callback
            var firstTime = true
            // firstTime is local to this onViewCreated call and is cleared only by a null. For the
            // sequence null then Loading, the null is skipped. For Loading then null, firstTime is
            // still true, so that null is skipped as well. Only nulls after the first one reach
            // the error branch.
            patientStatus?.observe(viewLifecycleOwner, { response ->
                when {
                    // Skip the first response, which is sometimes null
                    firstTime && response == null -> firstTime = false
                    // Just show progress
                    response is Response.Loading -> progress?.show()
                    // Hide progress and open the patient status activity
                    response is Response.Success -> {
                        progress?.dismiss()
                        (activity as? EmergencyHospitalPatientStatusActivity)?.showPatientStatus()
                    }
                    // The server returned an error
                    response is Response.Error -> {
                        // This check runs before the network error is inspected, so a
                        // DataDisclosureException always shows the not-found dialog, whatever
                        // networkError holds.
                        if (response.exception is DataDisclosureException) {
                            // If the patient data could not be disclosed, show a not found dialog
                            activity?.showNeutralDialog(
                                    R.drawable.ic_error_outline,
                                    R.string.emergency_patient_status_not_found_error_title,
                                    R.string.emergency_patient_status_not_found_error_message,
                                    buttonText = R.string.ok_button,
                                    callback = { _, _ -> this@EHPatientStatusScannerFragment.binding?.scanner?.resume() }
                            )
                        } else {
                            val httpError = response.networkError as? NetworkError.HttpError
                            // Only HTTP 404 counts as not found; other HTTP codes and non-HTTP
                            // errors fall through to the connection error dialog.
                            if (httpError != null && 404 == httpError.httpCode) {
                                // In case of a 404 network error, show an appropriate dialog
                                activity?.showNeutralDialog(
                                        R.drawable.ic_error_outline,
                                        R.string.emergency_patient_status_not_found_error_title,
                                        R.string.emergency_patient_status_not_found_error_message,
                                        buttonText = R.string.ok_button,
                                        callback = { _, _ -> this@EHPatientStatusScannerFragment.binding?.scanner?.resume() }
                                )
                            } else {
                                // Retry resubmits the same stored token while the scanner stays
                                // paused; the negative action leaves the screen.
                                activity?.showErrorDialog(
                                        message = R.string.no_connection_error_message,
                                        positiveAction = { _, _ -> submit() },
                                        negativeAction = { _, _ -> navigateBack() }
                                )
                            }
                        }
                        // Progress is dismissed after whichever error dialog was shown, in all
                        // three error branches.
                        progress?.dismiss()
                    }
                    // We got a null response
                    response == null -> {
                        // Show an error dialog, offering the option to retry the request or go back
                        Timber.tag(TAG).e("Received null response")
                        activity?.showErrorDialog(
                                positiveAction = { _, _ -> submit() },
                                negativeAction = { _, _ -> navigateBack() }
                        )
                    }
                }
            })
        }
    }

    override fun onStart() {
        // When activity is null, hasFeatures is never called and the comparison is false, so the
        // else branch runs. There the permission check also fails and activity?.let does nothing.
        super.onStart()
        // Check if the system has the required hardware
        if (activity?.hasFeatures(PackageManager.FEATURE_CAMERA_ANY) == false) {
            // If the app is running on a non-camera system, show an error dialog and prevent the user
            // from closing it
            activity?.showNeutralDialog(
                    R.drawable.ic_error_outline,
                    R.string.emergency_patient_status_missing_camera_feature_title,
                    R.string.emergency_patient_status_missing_camera_feature_message,
                    buttonText = R.string.close_button,
                    cancelable = false,
                    callback = { _, _ -> navigateBack() }
            )
        } else {
            // Check if we have camera permission
            if (activity?.isCameraPermissionGranted() == true) {
                // Resume the scanner
                binding?.scanner?.resume()
            } else {
                // Otherwise, show an information dialog
                activity?.let { currentActivity ->
                    currentActivity.showErrorDialog(
                            title = R.string.emergency_patient_status_camera_permission_title,
                            message = R.string.emergency_patient_status_camera_permission_first_message,
                            positiveAction = { _, _ ->
                                requestingPermission = true
                                // Launch the permission request when the ok button is clicked on
                                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
                            },
                            negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(currentActivity) }
                    )
                }
            }
        }
    }

    override fun onResume() {
        // Paired with the pause in onPause, so the camera is held only while the fragment is in
        // the foreground.
        super.onResume()
        // Resume the scanner
        binding?.scanner?.resume()
    }

    override fun onPause() {
        super.onPause()
        // Pause the scanner
        binding?.scanner?.pause()
    }

    override fun onDestroyView() {
        // The binding is cleared first, so LiveData or dialog callbacks that run later find null
        // and skip the scanner; the keep-screen-on flag added in onViewCreated is removed here.
        binding = null
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for other request codes are passed to super only and otherwise ignored.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // The user has responded to the permission request inside the fragment, so it is not
            // running anymore
            requestingPermission = false
            // Check permissions result
            val permissionGranted =
                    permissions.isNotEmpty() && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // Only the first result is read because only CAMERA is requested. An interrupted
            // request yields empty arrays, which count as denied.
            if (permissionGranted) {
                // We got the permission to use the camera, so resume the scanner
                binding?.scanner?.resume()
            } else {
                // Show an error and ask the user to retry the request
                activity?.let { currentActivity ->
                    currentActivity.showErrorDialog(
                            title = R.string.emergency_patient_status_camera_permission_title,
                            message = R.string.emergency_patient_status_camera_permission_message,
                            positiveAction = { _, _ ->
                                requestingPermission = true
                                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
                            },
                            negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(currentActivity) }
                    )
                }
            }
        }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view lifecycle scope, so the logout is cancelled if the view is destroyed
        // first. The forced-logout signal is set before the logout request.
        viewLifecycleOwner.lifecycleScope.launch {
            emergencyHospitalPatientStatusViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Delegates to the view model; before onViewCreated assigns it, nothing is saved and no
        // exception is thrown.
        emergencyHospitalPatientStatusViewModel?.saveAuthState(authState, cipher)
    }

    fun submit() {
        uuid?.let { token ->
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                emergencyHospitalPatientStatusViewModel?.getPatientStatus(token)
            }
        }
    }

    companion object {
        /**
         * Class.toString includes the "class " prefix and the full package name; used as the
         * Timber tag.
         */
        val TAG = EHPatientStatusScannerFragment::class.java.toString()
        /**
         * Passed with each CAMERA request and matched in onRequestPermissionsResult.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1
        fun newInstance(): EHPatientStatusScannerFragment =
                EHPatientStatusScannerFragment()
    }
}
