/*
 * Shows a booking already in progress and lets the user open its reminder PDF or cancel it. Two
 * streams from the shared view model fill the same views. The history stream uses the first
 * history entry. The confirmation stream switches to a success header and rebinds both action
 * buttons to the confirmed booking. Only the confirmation stream drives the progress dialog. The
 * binding lives from onViewCreated to onDestroyView, and both observers are tied to the view
 * lifecycle, so they stop when the view is destroyed.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.SimpleIntegerGenericDTO
import it.dorveto.rlgeoapp.databinding.FragmentAlreadyBookingInProcessBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AlreadyBookingInProcessFragment : BaseProtectedFragment(R.layout.fragment_already_booking_in_process) {

    companion object {
        @JvmStatic
        fun newInstance() = AlreadyBookingInProcessFragment()

        /**
         * Class.toString prefixes the name with "class ", so TAG holds "class " followed by the
         * fully qualified name rather than the bare class name.
         */
        val TAG = AlreadyBookingInProcessFragment::class.java.toString()
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every access goes through a null-safe
     * call.
     */
    private var binding: FragmentAlreadyBookingInProcessBinding? = null
    /**
     * Set to true whenever the reminder PDF is requested from either rendering path.
     */
    private var isPDFShow = false

    /**
     * First entry of the booking history, rebound on each successful history emission and read
     * again when the buttons are clicked.
     */
    private var singleItem: ResponseDriveInPrescriptionHistoryDTO.ContentDTO?=null
    private var viewModel: SpecialisticAppointmentViewModel? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentAlreadyBookingInProcessBinding.bind(view)
        // Koin's shared view model is scoped to the host activity, so this fragment sees the state
        // produced by the other booking steps.
        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()

        binding?.btnHome?.run {
            isEnabled = true
            isClickable = true
            setSafeOnClickListener {
                // Closes the whole host activity, running its exit transition if one is set.
                activity?.let { ActivityCompat.finishAfterTransition(it) }
            }
        }


        viewModel?.run {
            // The observer is skipped entirely when prescriptionInfo is null.
            prescriptionInfo?.observe(viewLifecycleOwner) {
                when (it) {
                    // Loading and error emissions from the history stream change nothing, and no
                    // progress dialog is shown for them.
                    null, is Response.Loading, is Response.Error -> Unit
                    is Response.Success -> {

                        it.data?.let { singleItem ->
                            // An empty history list leaves the screen untouched
                            if (singleItem.content != null && singleItem.content.size == 0){
                                return@observe
                            }
                               binding?.let { binding ->
                                   this@AlreadyBookingInProcessFragment.singleItem = singleItem.content?.get(0)

                                   // When content is null the empty check passes, get(0) is
                                   // skipped and singleItem becomes null, so this block does
                                   // nothing and the previous entry is dropped.
                                   this@AlreadyBookingInProcessFragment?.singleItem?.let { singleModel->

                                       binding?.tvHeaderText?.text = getString(R.string.yourReservation)
                                       binding.tvRequestNumber.text = "${singleModel?.service?.admission?.code}"
                                       binding.tvServiceList.text = "${singleModel?.code}"
                                       // The pattern renders e.g. "Mon 05 June 2023 - 14:30"; the
                                       // quoted ' - ' is literal text, and yyyy is the calendar
                                       // year.
                                       binding.tvDate.text = viewModel?.dateConvert("${this@AlreadyBookingInProcessFragment.singleItem?.startTime}","EEE dd MMMM yyyy ' - ' HH:mm")

                                       // This assignment replaces the code set above, showing one
                                       // service name per line. For example, names "Swab" and
                                       // "Blood test" join to "Swab,Blood test" and become
                                       // "Swab\nBlood test". A comma inside a name is also split.
                                       binding.tvServiceList.text = "${ singleModel.services?.map { it.name }?.joinToString(",")}".replace(",","\n")

                                       binding.tvPlace.text = singleModel?.hospital?.name
                                       binding.tvAddress.text = singleModel?.address

                                       binding.btnViewReminder.run {
                                           isEnabled = true
                                           isClickable = true
                                           setSafeOnClickListener {
                                               isPDFShow = true
                                               // Reads the field at click time, so a later history
                                               // emission changes which booking's PDF is requested.
                                               viewModel?.getPDFBookingConfirmation("${this@AlreadyBookingInProcessFragment.singleItem?.processId}")
                                           }
                                       }

                                       binding.btnCancel.run {
                                           isEnabled = true
                                           isClickable = true
                                           setSafeOnClickListener {
                                               // Both rendering paths send the same fixed cancel
                                               // body; only the booking id in the path differs.
                                               val requestDriveInCancelBookingDTO= RequestDriveInCancelBookingDTO(
                                                   RequestDriveInCancelBookingDTO.MetaDTO("4"),
                                                   SimpleIntegerGenericDTO(2)
                                               )
                                               viewModel?.getDeleteBooking("${this@AlreadyBookingInProcessFragment.singleItem?.id}",requestDriveInCancelBookingDTO)

                                           }
                                       }
                                   }


                                }

                        }

                    }
                }
            }
        }

        viewModel?.run {
            // Drives the progress dialog: shown while loading, dismissed on success or error.
            bookingConfirmation?.observe(viewLifecycleOwner){
                when (it) {
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success -> {
                        progress?.dismiss()
                        // A success whose processId is null is ignored, so the history rendering
                        // stays on screen.
                        it.data?.let { singleModel ->

                            if (singleModel.processId != null){
                                binding?.run {
                                    singleModel?.let { model->

                                        tvHeaderText.text = getString(R.string.yourReservationSuccess)
                                        tvRequestNumber.text = "${model.service?.admission?.code}"
                                        tvServiceList.text = "${model.code}"
                                        tvDate.text = viewModel?.dateConvert("${model.startTime}","EEE dd MMMM yyyy ' - ' HH:mm")

                                        tvServiceList.text = "${ model.services?.map { it.name }?.joinToString(",")}".replace(",","\n")

                                        tvPlace.text = model?.hospital?.name
                                        tvAddress.text = model?.address

                                        // Rebinding replaces the history-path listeners, so both
                                        // buttons now act on the captured confirmed model. That
                                        // model is never copied into singleItem.
                                        btnViewReminder.run {
                                            isEnabled = true
                                            isClickable = true
                                            setSafeOnClickListener {
                                                isPDFShow = true
                                                viewModel?.getPDFBookingConfirmation("${model?.processId}")
                                            }
                                        }

                                        btnCancel.run {
                                            isEnabled = true
                                            isClickable = true
                                            setSafeOnClickListener {
                                                val requestDriveInCancelBookingDTO= RequestDriveInCancelBookingDTO(
                                                    RequestDriveInCancelBookingDTO.MetaDTO("4"),
                                                    SimpleIntegerGenericDTO(2)
                                                )
                                                viewModel?.getDeleteBooking("${model.id}",requestDriveInCancelBookingDTO)
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }
                    is Response.Error -> {
                        // An error only hides the progress dialog and leaves the current views as
                        // they are.
                        progress?.dismiss()
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any dialog still showing from a pending confirmation request when the fragment
        // leaves the screen.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view; the null-safe binding calls
        // in the observers then become no-ops.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // viewLifecycleOwner requires a live view, and the launched coroutine is cancelled when
        // that view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val vm = viewModel ?: return@launch
            // The forced-logout flag is raised before the logout request starts, so the flag is
            // already set when requestLogout runs.
            vm.signalForcedLogout(true)
            vm.requestLogout()
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Does nothing if called before onViewCreated has assigned the view model.
        viewModel?.saveAuthState(authState, cipher)
    }
}
