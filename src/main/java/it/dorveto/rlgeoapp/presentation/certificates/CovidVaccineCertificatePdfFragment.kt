/*
 * Displays a vaccine certificate PDF whose local file path arrives through a Koin view model
 * shared with the hosting activity. In onViewCreated the fragment fetches that view model and
 * observes its certificate response. Loading shows the progress indicator, and an error shows a
 * dialog that navigates back. On success the file is checked, then handed to the inherited viewer,
 * which renders the current page. The base class's session hooks are forwarded to the same view
 * model, so they do nothing until onViewCreated has set it.
 */
package it.dorveto.rlgeoapp.presentation.certificates

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.LandErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NonFatalException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.common.PdfViewerFragment
import java.io.File
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class CovidVaccineCertificatePdfFragment : PdfViewerFragment() {

    /**
     * Stays null until onViewCreated assigns it; the logout and auth-state callbacks below skip
     * their work while it is null.
     */
    private var covidVaccineCertificateViewModel: CovidVaccineCertificateViewModel? = null

    init {
        // Set in the constructor, so the flag is in place before any lifecycle callback of the
        // base viewer runs.
        showShareButton = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        covidVaccineCertificateViewModel = getSharedViewModel()

        // Bound to viewLifecycleOwner, so the observer is removed with the view and added again if
        // the view is recreated.
        covidVaccineCertificateViewModel?.certificateResponse?.observe(viewLifecycleOwner) { response: Response<String, LandErrorResponse>? ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    progress?.dismiss()
                    activity?.showNeutralDialog(
                        R.drawable.ic_error_outline, R.string.generic_error_title, R.string.generic_error_message,
                        buttonText = R.string.ok_button
                    ) { _, _ ->
                        this@CovidVaccineCertificatePdfFragment.navigateBack()
                    }
                }
                is Response.Success -> {
                    path = response.data
                    val pdf = File(response.data)
                    // An unreadable or missing file is logged as non-fatal and shown as a reading
                    // error instead of being opened.
                    if (pdf.exists() && pdf.canRead()) {
                        initialize(pdf)
                        renderCurrentPage()
                    } else {
                        Timber.tag(TAG).e(NonFatalException("PDF file does not exist or is not readable"))
                        activity?.showNeutralDialog(
                            R.drawable.ic_error_outline, R.string.file_reading_error_title, R.string.file_reading_error_message,
                            buttonText = R.string.ok_button
                        ) { _, _ ->
                            this@CovidVaccineCertificatePdfFragment.navigateBack()
                        }
                    }
                    // Runs after either branch, so the indicator is dismissed whether the page
                    // rendered or the dialog appeared.
                    progress?.dismiss()
                }
                // A null value leaves the screen unchanged.
                null -> Unit
            }
        }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Ends the coroutine without logging out if the view model was never obtained.
            val model = covidVaccineCertificateViewModel ?: return@launch
            // The forced-logout flag is raised before the logout request starts.
            model.signalForcedLogout(true)
            model.requestLogout()
        }
    }

    /**
     * The annotation only declares the exception for Java callers; a SessionEncodeException from
     * the view model propagates unchanged.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        covidVaccineCertificateViewModel?.saveAuthState(authState, cipher)
    }

    companion object {

        /**
         * Built from Class.toString, giving for example "class
         * it.dorveto.rlgeoapp.presentation.certificates.CovidVaccineCertificatePdfFragment", used
         * as the Timber tag above.
         */
        val TAG = CovidVaccineCertificatePdfFragment::class.java.toString()

        @JvmStatic
        fun newInstance(): CovidVaccineCertificatePdfFragment {
            return CovidVaccineCertificatePdfFragment()
        }
    }
}
