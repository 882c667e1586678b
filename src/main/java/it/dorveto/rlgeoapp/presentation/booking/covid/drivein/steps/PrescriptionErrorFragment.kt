/*
 * Shows the drive-in booking error step, whose message depends on a booking status passed as an
 * argument, with saved state as the fallback. The status enters through newInstance, is read and
 * mapped to a string in onViewCreated, and is written back in onSaveInstanceState. The view model
 * obtained in onViewCreated also serves the base class's identity-error and auth-state callbacks,
 * so those callbacks do nothing until onViewCreated has run.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentPrescriptionErrorBinding
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PrescriptionErrorFragment : BaseProtectedFragment(R.layout.fragment_prescription_error) {

    private var binding: FragmentPrescriptionErrorBinding? = null
    private var bookingStatus: CovidTamponBookingStatus? = null
    private var bookingDriveInViewModel: BookingDriveInViewModel? = null

    companion object {
        val TAG = PrescriptionErrorFragment::class.java.toString()

        private const val BOOKING_STATUS_BUNDLE_KEY = "status"
        /**
         * Both keys hold the same value, so the argument written by newInstance is read back under
         * the bundle key.
         */
        private const val BOOKING_STATUS_EXTRA_KEY = "status"

        @JvmStatic
        fun newInstance(bookingStatus: CovidTamponBookingStatus) =
                PrescriptionErrorFragment().apply {
                    arguments = bundleOf(BOOKING_STATUS_EXTRA_KEY to bookingStatus)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookingDriveInViewModel = getViewModel()

        updateTitle(getString(R.string.drive_in_booking_error_step_title))

        binding = FragmentPrescriptionErrorBinding.bind(view)

        // Arguments take precedence over saved state; the safe cast gives null when the value is
        // missing or of another type.
        bookingStatus = (arguments?.getSerializable(BOOKING_STATUS_BUNDLE_KEY)
                ?: savedInstanceState?.getSerializable(BOOKING_STATUS_BUNDLE_KEY)) as? CovidTamponBookingStatus

        // The else branch covers a null status as well as any other status, so the generic message
        // is always the fallback.
        binding?.errorMessage?.text = when (bookingStatus) {
            CovidTamponBookingStatus.INVALID_MIXED_SERVICES ->
                getString(R.string.invalid_prescription_not_allowed_services)
            CovidTamponBookingStatus.INVALID_MULTIPLE_TAMPON_SERVICES ->
                getString(R.string.invalid_prescription_multiple_services)
            CovidTamponBookingStatus.ALREADY_BOOKED ->
                getString(R.string.invalid_prescription_already_booked)
            else -> {
                getString(R.string.invalid_prescription_generic_error)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The status is saved only when it is non-null.
        bookingStatus?.let { outState.putSerializable(BOOKING_STATUS_BUNDLE_KEY, it) }
    }

    override fun onDestroyView() {
        // Cleared before super so the binding no longer references the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The coroutine belongs to the view lifecycle, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingDriveInViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Does nothing if the view model has not been set yet.
        bookingDriveInViewModel?.saveAuthState(authState, cipher)
    }
}
