/*
 * Shows the choice between scanning and manual entry in the specialistic appointment booking and
 * passes that choice to the activity-shared SpecialisticAppointmentViewModel. When the view is
 * created, it binds the layout and enables both buttons unconditionally. Each button then sends
 * its own step to chooseMethod. The fragment clears its binding when the view is destroyed and
 * dismisses progress on stop. It forwards identity errors and auth state saving to the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentBookCovidDriveInMethodChooserBinding
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MethodChooserFragment : BaseProtectedFragment(R.layout.fragment_book_covid_drive_in_method_chooser) {

    companion object {
        val TAG = MethodChooserFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = MethodChooserFragment()
    }

    /**
     * Valid only between onViewCreated and onDestroyView.
     */
    private var binding: FragmentBookCovidDriveInMethodChooserBinding? = null
    private var viewModel: SpecialisticAppointmentViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.booking_covid_appointment))

        binding = FragmentBookCovidDriveInMethodChooserBinding.bind(view)

        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()

        // If binding is null, button setup is skipped.
        with(binding ?: return) {
            // Nothing on this screen gates the buttons, so both start enabled and clickable.
            with(scanButton) {
                isEnabled = true
                isClickable = true
            }

            with(manualButton) {
                isEnabled = true
                isClickable = true
            }

            // Scan reports APPOINTMENT_METHOD_SCAN_FRAGMENT and manual reports
            // APPOINTMENT_METHOD_MANUAL_FRAGMENT.
            scanButton.setSafeOnClickListener {
                viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_METHOD_SCAN_FRAGMENT)
            }

            manualButton.setSafeOnClickListener {
                viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_METHOD_MANUAL_FRAGMENT)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes progress, if any, when the fragment stops.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The coroutine is cancelled with the view and does nothing without a view model. The
        // forced logout flag is set before the logout is requested.
        viewLifecycleOwner.lifecycleScope.launch {
            (viewModel ?: return@launch).apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // This is a no-op until onViewCreated has set the view model.
        viewModel?.saveAuthState(authState, cipher)
    }
}
