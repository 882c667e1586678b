/*
 * Shows the privacy consent step of the specialistic appointment booking and passes the user's
 * chosen route to the activity-shared SpecialisticAppointmentViewModel. When the view is created,
 * it binds the layout, reports its own step to the view model and renders the privacy text as
 * clickable HTML. It then ties the two action buttons to the consent checkbox. Each button sends a
 * different step to chooseMethod, so what follows depends on how the view model handles that step.
 * onResume clears consent, and identity errors and auth state saving are forwarded to the view
 * model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.BookCovidDriveInAppointmentFragmentBinding
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.InsertionMethodChooserFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AppointmentFragment : BaseProtectedFragment(R.layout.book_covid_drive_in_appointment_fragment) {

    companion object {
        val TAG = InsertionMethodChooserFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = AppointmentFragment()
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so view code reaches it only through null
     * checks.
     */
    private var binding: BookCovidDriveInAppointmentFragmentBinding? = null
    private var viewModel: SpecialisticAppointmentViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.booking_covid_appointment))

        binding = BookCovidDriveInAppointmentFragmentBinding.bind(view)

        // The shared view model is scoped to the host activity, so every step fragment of this
        // booking reports to the same instance.
        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()

        // This runs on each view creation, before any button can be pressed.
        viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_FRAGMENT)

        // If binding is null, the rest of onViewCreated is skipped.
        with(binding ?: return) {
            privacyAcceptanceMessage.apply {
                // Without a LinkMovementMethod, the links parsed from the HTML would be drawn but
                // not respond to taps.
                movementMethod = LinkMovementMethod()
                // The privacy string is inserted into generic_privacy_text as a format argument
                // before the result is parsed in legacy HTML mode.
                text = HtmlCompat.fromHtml(
                    getString(
                        R.string.generic_privacy_text,
                        getString(R.string.privacy)
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            // Both actions are only available once the privacy terms are accepted
            privacyAcceptanceButton.setOnCheckedChangeListener { _, checked ->
                with(scanButton) {
                    isEnabled = checked
                    isClickable = checked
                }

                with(manualButton) {
                    isEnabled = checked
                    isClickable = checked
                }
            }


            // Scan reports APPOINTMENT_PRESCRIPTION_BOOK and manual reports
            // APPOINTMENT_PRESCRIPTION_BOOK_MANAGE.
            scanButton.setSafeOnClickListener {
                viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_PRESCRIPTION_BOOK)
            }

            manualButton.setSafeOnClickListener {
                viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_PRESCRIPTION_BOOK_MANAGE)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // If the box was checked, unchecking it fires the listener above and disables both
        // buttons, so consent must be given again after each return to this screen.
        binding?.privacyAcceptanceButton?.isChecked = false
    }

    override fun onStop() {
        super.onStop()
        // Closes progress, if any, once the fragment is no longer visible.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The coroutine runs in the view's lifecycle scope, so it is cancelled with the view. It
        // does nothing when there is no view model, and it sets the forced logout flag before
        // requesting the logout.
        viewLifecycleOwner.lifecycleScope.launch {
            (viewModel ?: return@launch).apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // This is a no-op if onViewCreated has not yet set the view model.
        viewModel?.saveAuthState(authState, cipher)
    }
}
