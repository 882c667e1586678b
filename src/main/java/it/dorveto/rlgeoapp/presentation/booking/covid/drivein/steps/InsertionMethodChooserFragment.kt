/*
 * Shows the privacy notice for the drive-in booking step and lets the user choose scan or manual
 * data entry once they tick the acceptance box. Each choice goes to the booking view model shared
 * with the host activity. That model also handles identity errors as a forced logout and stores
 * the auth state. The view binding exists only between onViewCreated and onDestroyView, so every
 * use of it is null-safe.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentDriveInInsertionChooserBinding
import it.dorveto.rlgeoapp.domain.models.enums.InsertionMethod
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState

class InsertionMethodChooserFragment : BaseProtectedFragment(R.layout.fragment_drive_in_insertion_chooser) {
    companion object {
        val TAG: String = InsertionMethodChooserFragment::class.java.toString()

        @JvmStatic
        fun newInstance(): InsertionMethodChooserFragment {
            return InsertionMethodChooserFragment()
        }
    }

    private var binding: FragmentDriveInInsertionChooserBinding? = null

    private var bookingDriveInViewModel: BookingDriveInViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.drive_in_booking_privacy_step_title))
        binding = FragmentDriveInInsertionChooserBinding.bind(view)
        // Shared with the host activity so all drive-in booking steps use the same model
        bookingDriveInViewModel = getSharedViewModel()

        binding?.run {
            privacyMessage.movementMethod = ScrollingMovementMethod.getInstance()
            privacyAcceptanceMessage.run {
                // LinkMovementMethod makes the links in the HTML-parsed acceptance text tappable.
                movementMethod = LinkMovementMethod()
                text = HtmlCompat.fromHtml(getString(R.string.booking_drive_in_privacy), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            // Both method buttons follow the checkbox. They are set not clickable as well as
            // disabled, so they ignore taps until the terms are accepted.
            privacyAcceptanceButton.setOnCheckedChangeListener { _, isChecked ->
                scanButton.run {
                    isEnabled = isChecked
                    isClickable = isChecked
                }
                manualButton.run {
                    isEnabled = isChecked
                    isClickable = isChecked
                }
            }

            scanButton.setSafeOnClickListener {
                bookingDriveInViewModel?.chooseMethod(InsertionMethod.SCAN)
            }
            manualButton.setSafeOnClickListener {
                bookingDriveInViewModel?.chooseMethod(InsertionMethod.MANUAL)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Unticking on every resume makes the user accept again after returning to this step. If
        // the box was ticked, the listener then turns both buttons off.
        binding?.privacyAcceptanceButton?.isChecked = false
    }

    override fun onStop() {
        super.onStop()
        // Closes the progress indicator, if there is one, when the fragment is no longer visible.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Cleared before the super call so the fragment stops holding the destroyed view
        // hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The view lifecycle scope cancels this work if the view is destroyed first. The
        // forced-logout flag is set before logout is requested.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingDriveInViewModel?.run {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // If the view model has not been assigned yet, nothing is saved and no exception is raised
        // here.
        this.bookingDriveInViewModel?.saveAuthState(authState, cipher)
    }
}
