/*
 * Scans camera frames for QR codes and turns each readable code into a certificate request. The
 * decoded text is split at "?" into a url and a payload, which are kept in fields so that submit
 * can send them again on retry. The shared view model's certificateResponse stream drives the
 * progress indicator and the error dialogs; some of those dialogs resume the paused scanner.
 * onStart checks the camera hardware and permission before resuming, onPause pauses, and
 * onDestroyView drops the binding and the keep-screen-on flag.
 */
package it.dorveto.rlgeoapp.presentation.certificates

import android.Manifest.permission.CAMERA
import android.content.DialogInterface
import android.content.pm.PackageManager.FEATURE_CAMERA_ANY
import android.content.pm.PackageManager.PERMISSION_GRANTED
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
import it.dorveto.rlgeoapp.databinding.CovidVaccineCertificateScanFragmentBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.hasFeatures
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CovidVaccineQRCodeScanFragment : BaseProtectedFragment(R.layout.covid_vaccine_certificate_scan_fragment) {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so every later callback reaches the
     * scanner through safe calls.
     */
    private var binding: CovidVaccineCertificateScanFragmentBinding? = null
    private var scannerBeepManager: BeepManager? = null
    private var covidVaccineCertificateViewModel: CovidVaccineCertificateViewModel? = null
    /**
     * url and payload keep the last accepted scan, so the retry action in the error dialog
     * resubmits the same data without a new scan.
     */
    private var url: String? = null
    private var payload: String? = null

    private  var requestingPermission: Boolean = false

    /**
     * Runs for each decoded frame, for example "a?b" gives url "a" and payload "b", while "a?b?c"
     * drops "c". Text without "?" yields one part, so it is ignored and scanning continues.
     */
    private val barcodeCallback = BarcodeCallback {
        val qrData = it.text

        val data = qrData?.split(QR_CODE_DATA_SPLITTER) ?: emptyList()

        if(qrData != null && data.size >= 2) {
            url = data[0]
            payload = data[1]

            // Pausing before submit stops later frames of the same code from firing more requests
            // until a dialog resumes the scanner.
            binding?.scanner?.pause()

            submit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        covidVaccineCertificateViewModel = getSharedViewModel()

        val currentBinding = CovidVaccineCertificateScanFragmentBinding.bind(view).apply {
            scanner.also {
                // Limits decoding to QR codes, so other barcode formats never reach the callback.
                it.barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))

                activity?.let { currentActivity -> it.initializeFromIntent(currentActivity.intent) }

                // Continuous mode keeps calling the callback until pause is called.
                it.decodeContinuous(barcodeCallback)
            }
        }

        binding = currentBinding

        activity?.let {
            // Set while scanning and cleared again in onDestroyView.
            it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            scannerBeepManager = BeepManager(it)
        }

        covidVaccineCertificateViewModel?.let { viewModel ->
            viewModel.settings.observe(viewLifecycleOwner, {
                // Uses the settings hint only when settings arrived as Success with a non-null
                // hint; otherwise it falls back to the default string.
                binding?.scanner?.setStatusText((it as? Response.Success)?.data?.hint ?: getString(R.string.covid_vaccine_certificate_scan_hint))
            })

            viewModel.certificateResponse.observe(viewLifecycleOwner, { certificateResponse ->
                certificateResponse?.let {
                    when (it) {
                        is Response.Loading -> progress?.show()

                        is Response.Success -> progress?.dismiss()

                        is Response.Error -> {
                            // EmptyResultException always ends in the neutral dialog. For other
                            // errors, the neutral dialog appears only if the HTTP body carries a
                            // reason or a status; otherwise the retry/back dialog is shown.
                            var showNeutralDialog = true

                            if (it.exception !is EmptyResultException) {
                                val httpError = it.networkError as? NetworkError.HttpError

                                val httpResponseBody = httpError?.data

                                // When networkError is not an HttpError, httpResponseBody is null
                                // and both checks pass, so plain failures also get the retry
                                // dialog.
                                if (httpResponseBody?.reason.isNullOrEmpty() && httpResponseBody?.status.isNullOrEmpty()) {
                                    // Retry calls submit with the stored url and payload while the
                                    // scanner stays paused.
                                    activity?.showErrorDialog(
                                        positiveAction = { _, _ -> submit() },
                                        negativeAction = { _, _ -> navigateBack() }
                                    )

                                    showNeutralDialog = false
                                }
                            }

                            if(showNeutralDialog)
                                // Its OK button resumes the scanner so another code can be tried.
                                activity?.showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.covid_vaccine_certificate_error_title,
                                    message = R.string.covid_vaccine_certificate_error_message,
                                    buttonText = R.string.ok_button) { _, _ -> binding?.scanner?.resume() }

                            // Runs on every error path, whichever dialog was shown.
                            progress?.dismiss()
                        }
                    }
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()

        activity?.let {
            // Without any camera, only a non-cancelable dialog that navigates back is shown.
            // Without the permission, an explanation is shown first and the system request follows
            // from its positive button.
            if (it.hasFeatures(FEATURE_CAMERA_ANY)) {
                if (!it.isCameraPermissionGranted()) {
                    dialog = (
                        it.showErrorDialog(
                            title = R.string.covid_vaccine_certificate_camera_permission_title,
                            message = R.string.covid_vaccine_certificate_camera_permission_first_message,
                            positiveButtonText = R.string.next_button,
                            negativeButtonText = R.string.cancel_button,
                            positiveAction = { _, _ -> requestPermissions(arrayOf(CAMERA), CAMERA_PERMISSION_REQUEST_CODE) },
                            negativeAction = { _, _ -> navigateBack() }
                        )
                    )
                } else {
                    // Resumes only when the permission is already held; otherwise resuming waits
                    // for onRequestPermissionsResult.
                    binding?.scanner?.resume()
                }
            } else {
                dialog = (
                    it.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.missing_camera_feature_title,
                        message = R.string.missing_camera_feature_message,
                        buttonText = R.string.close_button,
                        cancelable = false) { _, _ -> navigateBack() }
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Releases the camera while in the background; onStart resumes it.
        binding?.scanner?.pause()
    }

    override fun onDestroyView() {
        // Cleared before super so late observers and callbacks find no binding.
        binding = null

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Matches only when requestCode equals the constant 1.
        when (CAMERA_PERMISSION_REQUEST_CODE) {
            requestCode -> {
                requestingPermission = false

                // An empty result, as in a cancelled request, counts as a denial, just like a
                // denied first entry.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty() && PERMISSION_GRANTED == grantResults.first())
                    binding?.scanner?.resume()
                else
                    activity?.let {
                        // Asks again via the positive button; the negative button finishes the
                        // whole activity.
                        it.showErrorDialog(
                            title = R.string.covid_vaccine_certificate_camera_permission_title,
                            message = R.string.covid_vaccine_certificate_camera_permission_message,
                            positiveAction = { _, _ ->
                                requestingPermission = true

                                requestPermissions(arrayOf(CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
                            },
                            negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(it)}
                        )
                    }
            }
        }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view's lifecycle scope, signalling the forced logout before requesting the
        // logout itself.
        viewLifecycleOwner.lifecycleScope.launch {
            covidVaccineCertificateViewModel?.run {
                signalForcedLogout(true)

                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Does nothing if called before onViewCreated has set the view model.
        covidVaccineCertificateViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Returns the view model's result, or Unit when either part is missing. The !! operators are
     * needed because mutable properties cannot be smart-cast.
     */
    fun submit() =
        if(url != null && payload != null)
            covidVaccineCertificateViewModel?.getCertificate(url!!, payload!!)
        else
            Unit

    companion object {
        val TAG: String = CovidVaccineQRCodeScanFragment::class.java.toString()

        /**
         * Must match the value checked in onRequestPermissionsResult.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1

        /**
         * Every "?" splits the text; only the first two parts are used.
         */
        private const val QR_CODE_DATA_SPLITTER = "?"

        @JvmStatic
        fun newInstance() = CovidVaccineQRCodeScanFragment()
    }
}
