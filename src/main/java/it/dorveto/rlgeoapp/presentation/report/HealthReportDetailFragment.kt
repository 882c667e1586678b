/*
 * Shows a health report as a PDF: it requests the document through the shared view model, then
 * draws it with the inherited PDF viewer once the observed response succeeds. The fiscal number,
 * authority and repository identifiers come from saved state or from arguments, and are written
 * back on save so the fragment can be recreated. Loading, success and error responses drive a
 * progress indicator, page rendering or error dialogs, and a 401 error triggers logout. The
 * document is requested only on first creation, each time after the fragment is resumed.
 */
package it.dorveto.rlgeoapp.presentation.report

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NonFatalException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.common.PdfViewerFragment
import java.io.File
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class HealthReportDetailFragment : PdfViewerFragment() {

    /**
     * Set in onViewCreated; every use is null-safe, so a call made before then does nothing.
     */
    var healthReportViewModel: HealthReportViewModel? = null

    private var fiscalNumber: String? = null
    private var authorityId: String? = null
    private var repositoryId: String? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state takes precedence over arguments, so after recreation the saved value wins;
        // on first creation savedInstanceState is null and the arguments supply it.
        fiscalNumber =
            savedInstanceState?.getString(FISCAL_NUMBER_BUNDLE_KEY) ?: arguments?.getString(FISCAL_NUMBER_BUNDLE_KEY)
        authorityId =
            savedInstanceState?.getString(AUTHORITY_ID_BUNDLE_KEY) ?: arguments?.getString(AUTHORITY_ID_BUNDLE_KEY)
        repositoryId =
            savedInstanceState?.getString(REPOSITORY_ID_BUNDLE_KEY) ?: arguments?.getString(REPOSITORY_ID_BUNDLE_KEY)

        updateTitle(getString(R.string.health_report_pdf_step_title))

        // Koin's shared view model is scoped to the host activity, so its state outlives this
        // fragment's view.
        healthReportViewModel = getSharedViewModel<HealthReportViewModel>()

        registerObservers()

        // Skipping the request on recreation keeps a rotation from starting a second download.
        if (savedInstanceState == null) {
            requestDocument()
        }
    }

    /**
     * Only non-null values are written; a missing key makes onViewCreated fall back to the
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        authorityId?.let {
            outState.putString(AUTHORITY_ID_BUNDLE_KEY, it)
        }
        repositoryId?.let {
            outState.putString(REPOSITORY_ID_BUNDLE_KEY, it)
        }
        fiscalNumber?.let {
            outState.putString(FISCAL_NUMBER_BUNDLE_KEY, it)
        }
    }

    override fun identityErrorCallback(
        dialogInterface: DialogInterface,
        which: Int
    ) {
        // Runs in the view lifecycle scope, so it is cancelled if the view is destroyed; with no
        // view model nothing happens.
        viewLifecycleOwner.lifecycleScope.launch {
            val vm = healthReportViewModel ?: return@launch

            with(vm) {
                // The forced-logout signal is set before the logout is requested.
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(
        authState: AuthState,
        cipher: Cipher
    ) {
        // Does nothing when the view model has not been set yet.
        healthReportViewModel?.saveAuthState(authState, cipher)
    }

    private fun registerObservers() {
        healthReportViewModel?.report?.observe(viewLifecycleOwner) { response ->
            when (response) {
                // A null response is ignored and leaves the progress indicator as it is.
                null -> return@observe

                is Response.Loading -> {
                    progress?.show()
                }

                is Response.Success -> {

                    // The path is stored before the file is checked, so it is kept even when the
                    // file cannot be read.
                    path = response.data

                    val pdfFile = File(response.data)

                    if (pdfFile.exists() && pdfFile.canRead()) {
                        initialize(pdfFile)
                        renderCurrentPage()
                    } else {
                        Timber.tag(TAG).e(NonFatalException("PDF file does not exist or is not readable"))

                        // Retrying calls requestDocument again, while the negative action only
                        // navigates back.
                        activity?.showErrorDialog(
                            title = R.string.file_reading_error_title,
                            message = R.string.file_reading_error_message,
                            positiveAction = { _, _ ->
                                requestDocument()
                            },
                            negativeAction = { _, _ ->
                                navigateBack()
                            }
                        )
                    }

                    // Dismissed on both the readable and the unreadable branch.
                    progress?.dismiss()
                }

                is Response.Error -> {
                    // A non-HTTP error yields a null code and takes the else branch, as every code
                    // other than 401 does.
                    when ((response.networkError as? NetworkError.HttpError)?.httpCode) {
                        401 -> {
                            // Autologout
                            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                healthReportViewModel?.requestLogout()
                            }
                        }

                        else -> {
                            // Show error dialog
                            val errorResponse = (response.networkError as? NetworkError.HttpError)?.data

                            activity?.let { activity ->
                                dialog = activity.showErrorDialog(
                                    title = errorResponse?.error?.title,
                                    message = errorResponse?.error?.detail,
                                    positiveAction = { _, _ ->
                                        requestDocument()
                                    },
                                    negativeAction = { _, _ ->
                                        ActivityCompat.finishAfterTransition(activity)
                                    }
                                )
                            }
                        }
                    }

                    progress?.dismiss()
                }
            }
        }
    }

    private fun requestDocument() {

        // Waits until resumed, then calls the view model only when all four values, including the
        // inherited id, are non-null; otherwise it silently does nothing.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            fiscalNumber?.let { fiscalNumber ->
                id?.let { id ->
                    repositoryId?.let { repositoryId ->
                        authorityId?.let { authorityId ->
                            healthReportViewModel?.getHealthReport(fiscalNumber, id, authorityId, repositoryId)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val FISCAL_NUMBER_BUNDLE_KEY = "fiscal_number"
        private const val AUTHORITY_ID_BUNDLE_KEY = "authority"
        private const val REPOSITORY_ID_BUNDLE_KEY = "repository"

        /**
         * Class.toString() yields the word "class" followed by the fully qualified name.
         */
        val TAG: String = HealthReportDetailFragment::class.java.toString()

        fun newInstance(fiscalNumber: String, id: String, authorityId: String, repositoryId: String): HealthReportDetailFragment {
            return HealthReportDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(FISCAL_NUMBER_BUNDLE_KEY, fiscalNumber)
                    // This key is a literal rather than a companion constant, and it is not
                    // restored in onViewCreated or written in onSaveInstanceState.
                    putString("id", id)
                    putString(AUTHORITY_ID_BUNDLE_KEY, authorityId)
                    putString(REPOSITORY_ID_BUNDLE_KEY, repositoryId)
                }
            }
        }
    }
}
