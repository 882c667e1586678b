/*
 * Shows the PDF of a booked COVID vaccination, fetched by id through the shared booking view
 * model, and reacts to the view model's file LiveData. onViewCreated obtains the view model,
 * attaches the observer and then requests the PDF. A success result is rendered only if the file
 * on disk exists and is readable. An error result whose server error list carries the PDF I/O code
 * offers only going back; other errors offer a retry or going back. Identity errors force a
 * logout, and saving auth state is passed to the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.NonFatalException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.PdfViewerFragment
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.io.File
import javax.crypto.Cipher

class BookedCovidVaccineBookingPdfFragment : PdfViewerFragment() {

    /**
     * Stays null until onViewCreated assigns it; every use goes through a safe call, so any call
     * made before then does nothing.
     */
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    companion object {

        /**
         * Built from the class object's toString, so it holds the "class " prefix plus the fully
         * qualified name; used here as the Timber tag.
         */
        val TAG = BookedCovidVaccineBookingPdfFragment::class.java.toString()

        @JvmStatic
        fun newInstance(id: String): BookedCovidVaccineBookingPdfFragment =
            BookedCovidVaccineBookingPdfFragment().apply {
                // The booking id is stored under the key "id".
                arguments = Bundle().apply { putString("id", id) }
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before registerObserver and getBookedPdf; both use safe calls, so without the
        // view model no observer is attached and no fetch starts.
        bookingCovidVaccineViewModel = getViewModel()

        // Update title
        val title = getString(R.string.covid_vaccine_booked_pdf_step_title)
        updateTitle(title)

        // Register live data observers
        registerObserver()

        // Fetch PDF
        id?.let {
            bookingCovidVaccineViewModel?.getBookedPdf(it)
        }
    }


    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {

        viewLifecycleOwner.lifecycleScope.launch {

            // With no view model the coroutine ends without logging out.
            val vm = bookingCovidVaccineViewModel ?: return@launch

            vm.run {

                // Set forced logout
                signalForcedLogout(true)

                // The forced-logout flag is set first, so it is already in place when the logout
                // request runs.
                requestLogout()
            }
        }
    }


    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {

        // If the view model is null nothing is saved and the call returns normally; otherwise a
        // SessionEncodeException from the view model reaches the caller.
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    private fun registerObserver() {

        bookingCovidVaccineViewModel?.fileData?.observe(viewLifecycleOwner, { response ->
            response?.let {
                when (it) {
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success -> {
                        // path is assigned even when the file check below fails.
                        path = it.data

                        val file = File(it.data)
                        // Both checks must pass; a missing or unreadable file leads to a dialog
                        // that cannot be cancelled, where retry calls getBookedPdf again and this
                        // observer receives the new result.
                        if (file.exists() && file.canRead()) {
                            initialize(file)
                            renderCurrentPage()
                        } else {
                            Timber.tag(TAG)
                                .e(NonFatalException("PDF file does not exist or is not readable"))
                            activity?.showErrorDialog(
                                title = R.string.file_reading_error_title,
                                message = R.string.file_reading_error_message,
                                cancelable = false,

                                positiveAction = { _, _ ->
                                    id?.let { id ->
                                        bookingCovidVaccineViewModel?.getBookedPdf(id)
                                    }
                                },

                                negativeAction = { _, _ ->
                                    navigateBack()
                                }
                            )
                        }

                        // Dismissed in both branches, after rendering or after showing the dialog.
                        progress?.dismiss()
                    }
                    is Response.Error -> {
                        progress?.dismiss()

                        // Only an HTTP error with a body is inspected. For example, error codes
                        // [A, PDF_IO_ERROR] leave one match, so the neutral dialog is shown.
                        // Non-HTTP errors or a missing errors list give an empty list and fall
                        // through to the generic dialog.
                        val messages = (it.networkError as? NetworkError.HttpError)
                            ?.run {
                                data?.errors?.filter {
                                    CovidVaccineAvailability.PDF_IO_ERROR.value == it.code
                                }
                            }
                            ?: emptyList()

                        // The server reported a PDF I/O error
                        if (messages.isNotEmpty()) {
                            // No retry is offered for this server-reported failure; the only
                            // button goes back.
                            activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.server_error_title,
                                message = R.string.server_error_covid_booked_pdf,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                    navigateBack()
                                }
                            )
                        }
                        // Error handling in case of generic server errors
                        else {
                            // Uses the extension's default title and message; retry refetches with
                            // the same id.
                            activity?.showErrorDialog(
                                cancelable = false,
                                positiveAction = { _, _ ->
                                    id?.let { id ->
                                        bookingCovidVaccineViewModel?.getBookedPdf(id)
                                    }
                                },
                                negativeAction = { _, _ ->
                                    navigateBack()
                                }
                            )
                        }
                    }
                }
            }
        })
    }

}
