/*
 * Shows a booking PDF inside the shared PDF viewer, loading the file path that a shared viewmodel
 * publishes. On view creation it sets the title, fetches the viewmodel and starts observing its
 * PDF data. A successful response dismisses the progress dialog, checks the file, then initializes
 * the viewer and renders the current page. Identity errors force a logout through the same
 * viewmodel, and auth state saving is handed to it as well.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NonFatalException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.PdfViewerFragment
import java.io.File
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import timber.log.Timber

class ShowPdfBookedInformationFragment : PdfViewerFragment() {

    private var bookingDriveInViewModel: SpecialisticAppointmentViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle(getString(R.string.dettaglio_prenotazione))
        // The viewmodel must be assigned before registerObserver runs; if it were null, the
        // observer, the logout and the auth saving would all do nothing.
        bookingDriveInViewModel = getSharedViewModel()

        registerObserver()
    }

    private fun registerObserver() {
        bookingDriveInViewModel?.pdfbookingData?.observe(viewLifecycleOwner)
        { response ->

            progress?.dismiss()

            // A non-Success response, or a Success with null data, falls into the empty null
            // branch: the progress is dismissed but nothing is shown.
            when(val data = (response as? Response.Success)?.data)
            {
                null->{

                }
                else -> {
                    // path is stored even when the file check below fails.
                    path = data
                    val pdfFile = File(data)
                    if(pdfFile.exists() && pdfFile.canRead())
                    {
                        // initialize is called before renderCurrentPage so the page is drawn from
                        // the file just checked.
                        initialize(pdfFile)
                        renderCurrentPage()
                    } else {
                        Timber.tag(TAG).e(NonFatalException("PDF file does not exist or is not readable"))
                    }

                }
            }
        }
    }

    companion object {
        val TAG = ShowPdfBookedInformationFragment::class.java.toString()
        @JvmStatic
        fun newInstance()=
            ShowPdfBookedInformationFragment ()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Launched in the view lifecycle scope, so the logout work is cancelled if the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingDriveInViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // With a null viewmodel nothing is saved and no exception is raised.
        bookingDriveInViewModel?.saveAuthState(authState, cipher)
    }
}
