/*
 * Shows a three-column grid of time slots for a chosen site, lets the user pick one, and asks the
 * view model to lock it. The shared view model feeds several LiveData observers that fill the
 * header and collect the process id, person id, priority class and completion date. A pick in the
 * grid comes back through resultCall, which stores singleItem and enables Continue. Continue posts
 * the pick and the list back to the view model, then requests the lock from the collected values.
 * onPause clears the pick, and onResume asks for an unlock once both processId and lockId are set.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.databinding.FragmentAvailabilityForSiteTimeSlotBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.CallBackInterface
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AvailabilityForSiteTimeSlotFragment : BaseProtectedFragment(R.layout.fragment_availability_for_site_time_slot),
    CallBackInterface {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every use goes through a safe call or
     * let.
     */
    private var binding: FragmentAvailabilityForSiteTimeSlotBinding? = null
    private var viewModel: SpecialisticAppointmentViewModel? = null
    /**
     * The slot picked in the grid, set by resultCall and reset to null on every onPause.
     */
    var singleItem: ResponseAvailableSlotsDTO.ContentDTO? = null
    var singleTimeSlotItem: ResponseAvailableSlotsDTO.ContentDTO? = null
    var timeList: List<ResponseAvailableSlotsDTO.ContentDTO>? = null
    /**
     * These strings stay empty until their observers fill them; onResume treats an empty processId
     * or lockId as no lock to release.
     */
    var processId: String = ""
    var personID: String = ""
    var priorityClass: String = ""
    var dateOfCompletion: String = ""
    var lockId: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentAvailabilityForSiteTimeSlotBinding.bind(view)
        viewModel = getSharedViewModel()

        viewModel!!.availibility.observe(viewLifecycleOwner) { timeSlotDTO ->
            timeSlotDTO?.let { dto ->
                singleTimeSlotItem = dto
                binding?.let { bind ->
                    bind.tvHospitalName.text = dto.hospital?.name.toString()
                    bind.tvSiteName.text = dto.site?.name.toString()
                    bind.tvAddress.text = "Address"

                    // The pattern gives weekday, day, full month name and year, for example a line
                    // such as Mon 05 June 2023.
                    bind.tvDate.text = viewModel!!.dateConvert(dto.date.toString(), "EEE dd MMMM yyyy")
                }
            }

        }

        // When the response is not Success, the safe-call chain yields null, and toString stores
        // the text "null" in both fields.
        viewModel!!.prescriptionDetails.observe(viewLifecycleOwner) { response ->
            priorityClass = (response as? Response.Success)?.data?.priorita?.id.toString()
            dateOfCompletion = (response as? Response.Success)?.data?.dateOfCompletion.toString()

        }

        // The ids stored on success feed both the lock request and the unlock in onResume.
        viewModel?.processID?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    progress?.dismiss()
                }
                is Response.Success -> {
                    progress?.dismiss()
                    processId = response.data.id.toString()
                    personID = response.data.personId.toString()
                }
            }
        }

        viewModel!!.availabilityForSiteTimeSlot.observe(viewLifecycleOwner) { response ->

            (response as? Response.Success)?.data?.let {
                // Remove Duplicate Values from List using DistinctBy
                val mList = it.content?.distinctBy { availableSlot -> Pair(availableSlot.date, availableSlot.date) }
                // The !! throws if the response carries no content list.
                timeList = mList!!

                // Rebuilds the grid adapter from the new timeList.
                filterTimeSlot()

            }
        }

        // The stored lockId is what onResume later passes to the unlock call.
        viewModel?.lockVaccineSlot?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    progress?.dismiss()
                    activity
                }
                is Response.Success -> {
                    lockId = response.data.id.toString()
                    progress?.dismiss()

                }
            }
        }

        binding?.let { b->
            b.btnContinue.setSafeOnClickListener {
                binding?.let {
                    viewModel?.let { vm ->

                        vm._dataConfirmReservation.postValue(singleItem)
                        vm._filterTimeSlot.postValue(timeList)

                        // The lock request is built from singleItem, the cell tapped in the grid,
                        // the same slot the confirm step above receives.
                        viewModel?.getLockCovidVaccineSlot(
                            processId, PreBookingDTO(
                                forceReason = null,
                                date = singleItem?.date.toString(),
                                diary = PreBookingDTO.DiaryDTO(
                                    code = singleItem?.diary?.code,
                                    id = singleItem?.diary?.id,
                                    name = singleItem?.diary?.name
                                ),
                                personId = personID,
                                processId = processId,
                                service = PreBookingDTO.ServiceDTO(
                                    id = singleItem?.service?.id,
                                    name = singleItem?.service?.name
                                ),
                                requestId = singleItem?.requestId.toString(),
                                nre = PrescriptionInputFragment.regionCode + PrescriptionInputFragment.prescriptionNumber,
                                dateOfCompletion = dateOfCompletion,
                                priorityClass = PreBookingDTO.PriorityClassDTO(
                                    priorityClass
                                ),
                                reservationId = singleItem?.reservationId.toString(),
                                supplyMode = PreBookingDTO.SupplyModeDTO(singleItem?.supplyMode?.id)
                            )
                        )

                    }
                }
            }
        }
    }

    /**
     * Keys each slot by its date formatted as HH:mm, so slots whose times format alike share one
     * cell and distinctBy keeps the first. For example, two entries that both format to 09:30
     * become one cell. This fragment is passed as the adapter's callback, so taps arrive in
     * resultCall.
     */
    fun filterTimeSlot() {
        binding?.let {
            it.rvTimeSlotList.layoutManager = GridLayoutManager(it.rvTimeSlotList.context, 3)
            // The !! requires timeList to be set first; the slot list observer sets it just before
            // calling here.
            val mlist = timeList!!.distinctBy { slot ->
                Pair(viewModel?.dateConvert(java.lang.String.valueOf(slot.date), "HH:mm"), viewModel?.dateConvert(java.lang.String.valueOf(slot.date), "HH:mm"))
            }
            it.rvTimeSlotList.adapter = SiteTimeSlotAdapter(mlist, this, it.rvTimeSlotList.context)
        }
    }

    /**
     * Shows the given text in a dialog that cannot be dismissed by back or outside taps, only by
     * its Ok button.
     */
    fun showService(replace: String) {

        val alterDialog = AlertDialog.Builder(requireContext())
        alterDialog.setMessage(replace)
        alterDialog.setPositiveButton("Ok") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        val alert = alterDialog.create()
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * Runs in the view lifecycle scope so the suspend calls stop with the view. The forced-logout
     * signal is sent before the logout request.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel?.let { vm ->
                vm.signalForcedLogout(true)
                vm.requestLogout()
            }
        }
    }


    /**
     * Only SELECT_TIME_SLOT is handled. The cast throws if data is not a ContentDTO, and other
     * steps are ignored.
     */
    override fun resultCall(data: Any?, identifier: BookCovidDriveInAppointmentStep) {
        when (identifier) {
            BookCovidDriveInAppointmentStep.SELECT_TIME_SLOT -> {
                singleItem = data as ResponseAvailableSlotsDTO.ContentDTO
                binding?.let {
                    // Continue becomes usable only after a pick, so the lock request always has a
                    // selected slot at the moment it is tapped.
                    it.btnContinue.isEnabled = true
                    it.btnContinue.isClickable = true
                }
            }

            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Keeps a loading dialog from staying on screen after the fragment leaves view.
        progress?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Release a slot still locked from a previous visit
        if (processId.isNotEmpty()) {
            // Both ids are needed; an unlock without the lock id from the lock response cannot be
            // built.
            if (lockId.isNotEmpty()) {
                viewModel?.getUnlockCovidVaccineSlot(processId, lockId)
            }
        }
    }

    override fun onDestroyView() {
        // Dropped before super so no later callback touches views of a destroyed layout.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Together with disabling Continue, this forces a new pick after the fragment comes back,
        // since resultCall is what re-enables the button.
        singleItem = null
        binding?.let {
            it.btnContinue.isEnabled = false
            it.btnContinue.isClickable = false
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Delegates to the view model; if it was never obtained, nothing is saved.
        viewModel?.saveAuthState(authState, cipher)
    }

    companion object {

        /**
         * Class.toString gives the text "class " followed by the fully qualified name.
         */
        val TAG = AvailabilityForSiteTimeSlotFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = AvailabilityForSiteTimeSlotFragment()

    }

}
