/*
 * A drive-in booking step that offers two actions on an existing booking: viewing its booked data
 * or deleting it. It reads the booking id and reservation id from its arguments, and it takes the
 * view model it shares with the host screen. Both buttons delegate to that view model. The
 * bookingDeletion observer shows or dismisses the progress indicator and offers a retry when
 * deletion fails. Identity errors force a logout through the view model, which also stores the
 * auth state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentBookedPrescriptionMenuBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class BookedPrescriptionMenuFragment : BaseProtectedFragment(R.layout.fragment_booked_prescription_menu) {

    /**
     * Assigned in onViewCreated and null before that, so every use goes through a safe call.
     */
    private var bookingDriveInViewModel: BookingDriveInViewModel? = null
    /**
     * Booking id used for deletion, while reservationId below is used to show the booked data.
     */
    private var id: String? = null
    private var reservationId: String? = null

    private var binding: FragmentBookedPrescriptionMenuBinding? = null

    companion object {

        val TAG: String = BookedPrescriptionMenuFragment::class.java.toString()

        private const val ID_EXTRA_KEY = "id"
        /**
         * Bundle keys reuse the extra key strings, so both names map to the same entry.
         */
        private const val ID_BUNDLE_KEY = ID_EXTRA_KEY

        private const val RESERVATION_ID_EXTRA_KEY = "reservation"
        private const val RESERVATION_ID_BUNDLE_KEY = RESERVATION_ID_EXTRA_KEY

        @JvmStatic
        fun newInstance(id: String, reservationId: String) =
            BookedPrescriptionMenuFragment().apply {
                arguments = Bundle().apply {
                    putString(ID_BUNDLE_KEY, id)
                    putString(RESERVATION_ID_BUNDLE_KEY, reservationId)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getString(R.string.drive_in_booked_data_step_title).run(::updateTitle)

        bookingDriveInViewModel = getSharedViewModel()

        // Arguments take precedence, and savedInstanceState is read only when the argument is
        // missing, so either value may still end up null.
        id = arguments?.getString(ID_BUNDLE_KEY) ?: savedInstanceState?.getString(ID_BUNDLE_KEY)
        reservationId = arguments?.getString(RESERVATION_ID_BUNDLE_KEY) ?: savedInstanceState?.getString(RESERVATION_ID_BUNDLE_KEY)

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed, and the
        // deletion result of the dialogs below arrives here.
        bookingDriveInViewModel?.bookingDeletion?.observe(viewLifecycleOwner) { response ->
            when(response) {
                // A null value carries no state and is ignored.
                null -> Unit
                is Response.Loading -> progress?.show()
                is Response.Success -> progress?.dismiss()
                is Response.Error -> {
                    progress?.dismiss()
                    // On failure, offer to retry the deletion
                    activity?.showErrorDialog(
                        positiveAction = { _, _ -> id?.let { bookingDriveInViewModel?.deleteBooking(it) } },
                        negativeAction = { _, _ -> }
                    )
                }
            }
        }

        binding = FragmentBookedPrescriptionMenuBinding.bind(view).apply {
            showButton.setSafeOnClickListener {
                // With no reservation id the click does nothing.
                reservationId?.let { bookingDriveInViewModel?.showBookedData(it) }
            }

            deleteButton.setSafeOnClickListener {
                // Deletion always goes through a yes/no confirmation first, and no dialog appears
                // without a booking id.
                id?.let { bookingId ->
                    activity?.showErrorDialog(
                        title = R.string.delete_booking_confirm_title,
                        message = R.string.delete_booking_confirm_message,
                        positiveButtonText = R.string.yes_button,
                        negativeButtonText = R.string.no_button,
                        positiveAction = { _, _ ->
                            bookingDriveInViewModel?.deleteBooking(bookingId)
                        },
                        negativeAction = { _, _ -> }
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any progress left showing from a Loading state, so it does not stay on screen
        // once the fragment is no longer visible.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Dropping the binding before super keeps it from holding views after they are destroyed.
        this.binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Without a view model the coroutine ends and no logout happens.
            val viewModel = bookingDriveInViewModel ?: return@launch

            viewModel.signalForcedLogout(true)
            viewModel.requestLogout()
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // If the view model is not set yet, the call returns without saving anything.
        bookingDriveInViewModel?.saveAuthState(authState, cipher)
    }
}
