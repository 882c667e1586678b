/*
 * Shows the data of a drive-in booking as a PDF. On view creation the fragment sets its title,
 * fetches the view model through Koin, registers an observer on its bookingData and then asks for
 * the data. Loading states show the progress indicator. Success renders the returned file path, or
 * offers retry or back if the file can't be read. Error dismisses progress and offers the same
 * choices. Identity errors force a logout, and saving auth state is passed on to the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NonFatalException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.common.PdfViewerFragment
import java.io.File
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class ShowBookedInformationFragment : PdfViewerFragment() {

    /**
     * Nullable because it is only set in onViewCreated; every use goes through a safe call.
     */
    private var bookingDriveInViewModel: BookingDriveInViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle(getString(R.string.drive_in_booked_data_step_title))

        // Must come before registerObserver and the request, since both read this field and would
        // otherwise do nothing.
        bookingDriveInViewModel = getViewModel()

        registerObserver()

        // The data is requested only after the observer is attached, and only when id is non-null.
        id?.let {
            bookingDriveInViewModel?.getBookingData(it)
        }
    }

    private fun registerObserver() {
        bookingDriveInViewModel?.let { viewModel ->
            viewModel.bookingData.observe(viewLifecycleOwner) {
                it?.let { response ->
                    when (response) {
                        is Response.Success -> {
                            // The path is stored before the file check, so it is set even when the
                            // file turns out unreadable.
                            path = response.data

                            with(File(response.data)) {
                                // Rendering only runs for a file that exists and is readable;
                                // otherwise the failure is logged without crashing and the user
                                // can retry the same request or go back.
                                if (exists() && canRead()) {
                                    initialize(this)

                                    renderCurrentPage()
                                } else {
                                    Timber.tag(TAG)
                                        .e(NonFatalException("PDF file does not exist or is not readable"))

                                    activity?.showErrorDialog(
                                        title = R.string.file_reading_error_title,
                                        message = R.string.file_reading_error_message,
                                        positiveAction = { _, _ ->
                                            id?.let {
                                                bookingDriveInViewModel?.getBookingData(it)
                                            }
                                        },
                                        negativeAction = { _, _ ->
                                            navigateBack()
                                        })
                                }
                            }

                            // Dismissed after both the render and the error-dialog branches.
                            progress?.dismiss()
                        }

                        is Response.Error -> {
                            progress?.dismiss()

                            activity?.showErrorDialog(
                                positiveAction = { _, _ ->
                                    id?.let {
                                        bookingDriveInViewModel?.getBookingData(it)
                                    }
                                },
                                negativeAction = { _, _ ->
                                    navigateBack()
                                })
                        }

                        is Response.Loading -> {
                            progress?.show()
                        }
                    }
                }
            }
        }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view's lifecycle scope, so it is cancelled if the view is destroyed; the
        // forced-logout flag is set before the logout request.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingDriveInViewModel?.let { viewModel ->
                viewModel.signalForcedLogout(true)
                viewModel.requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Does nothing when the view model has not been set yet.
        bookingDriveInViewModel?.saveAuthState(authState, cipher)
    }

    companion object {
        /**
         * Class.toString() gives the "class " prefix plus the fully qualified name.
         */
        val TAG = ShowBookedInformationFragment::class.java.toString()

        @JvmStatic
        fun newInstance(id: String) = ShowBookedInformationFragment().apply {
            val params = Bundle()
            // The booking id is stored in the arguments under the key "id".
            params.putString("id", id)

            arguments = params
        }
    }
}
