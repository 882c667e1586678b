/*
 * Drives the absolute first-availability step of a drive-in booking flow through a chain of
 * LiveData observers on a shared SpecialisticAppointmentViewModel. Prescription details trigger a
 * process-ID request, and its success builds the search parameters for the site-availability
 * request. The availability result fills slotList, which the adapter shows. Picking a slot comes
 * back through resultCall and requests a slot lock, whose success stores lockId. onPause asks the
 * view model to remove the booking process, and onResume unlocks the slot once both a process ID
 * and a lock ID are known.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentBookCovidDriveInAbsoluteAvailabilityBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.toAvailableSlotsDate
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.CallBackInterface
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import java.io.Serializable
import java.util.Calendar
import java.util.Random
import java.util.TimeZone
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class AbsoluteAvailabilityFragment :
    BaseProtectedFragment(R.layout.fragment_book_covid_drive_in_absolute_availability),
    CallBackInterface {

    companion object {
        val TAG = AbsoluteAvailabilityFragment::class.java.toString()

        @JvmStatic
        fun newInstance(): AbsoluteAvailabilityFragment {
            return AbsoluteAvailabilityFragment()
        }
    }


    /**
     * View binding for this fragment; it is set in onViewCreated and cleared in onDestroyView, so
     * every use after that goes through a null-safe call.
     */
    private var binding: FragmentBookCovidDriveInAbsoluteAvailabilityBinding? = null
    /**
     * Obtained with getSharedViewModel, so it is the instance scoped to the host activity and
     * shared with the other booking steps.
     */
    private var viewModel: SpecialisticAppointmentViewModel? = null
    /**
     * Set from the process-ID response; onPause sends it to getRemoveBookingProcess, and onResume
     * needs it together with lockId.
     */
    var processId = ""
    /**
     * Stays empty until a slot lock succeeds; onResume only unlocks when it is non-empty.
     */
    var lockId = ""
    /**
     * Order strings of the form 0|id|serviceId|priorityId|N, rebuilt by getOrders on each call and
     * read by checkCombination.
     */
    var orders: ArrayList<String> = arrayListOf()
    /**
     * Two-letter request ids generated in getOrders, kept so that ids stay unique within one
     * build.
     */
    var requestIds: ArrayList<String> = arrayListOf()
    var serviceList: ArrayList<String> = arrayListOf()
    var personID = ""
    /**
     * Backing list for the slot adapter; the success branch either replaces it or clears and
     * refills it.
     */
    private var slotList: ArrayList<ResponseAvailableSlotsDTO.ContentDTO> = ArrayList()
    var itemList: ResponseDriveInPrescriptionDTO? = null
    var priorityClass = ""
    var nre = ""
    var dateOfCompletion = ""
    /**
     * Copy of the last prescription, used to decide between the single-service and multi-service
     * branches.
     */
    private var prescriptionHistoryDTO: ResponseDriveInPrescriptionDTO? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // sets the custom toolbar title
        updateTitle(getString(R.string.firstAvailability))
        binding = FragmentBookCovidDriveInAbsoluteAvailabilityBinding.bind(view)
        viewModel = getSharedViewModel()

        // The other-site button only tells the shared view model to switch step; this fragment
        // does no navigation itself.
        binding?.btnOtherSite?.apply {
            isEnabled = true
            isClickable = true
            setSafeOnClickListener {
                viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_OTHER_SITE_SEARCH_AVAILABILITY_FRAGMENT)
            }
        }
        binding?.slotListContainer?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SlotAvailabilityAdapter(slotList, this@AbsoluteAvailabilityFragment)
        }
        // Acts only on a Success that arrives while the binding exists, and stores the
        // prescription fields later used in the search map and the lock request.
        viewModel!!.prescriptionDetails.observe(viewLifecycleOwner, {
            val item = (it as? Response.Success)?.data
            binding?.let { binding ->
                if (binding.tvServiceName != null && item != null) {
                    nre = item.nre.toString()
                    priorityClass = item.priorita?.id.toString()
                    dateOfCompletion =
                        item.dateOfCompletion.toString()
                    // Starts the chain: a successful process ID response below then triggers the
                    // availability search.
                    viewModel!!.getProcessID(item.patient?.id.toString())
                    itemList = item
                    // Builds orders here as well, and the availability search calls getOrders
                    // again, which regenerates the request ids.
                    getOrders(itemList)
                    prescriptionHistoryDTO = item
                }
            }
        })

        // The slot-lock observer only manages the progress dialog and records lockId; a later
        // onResume uses that id for unlocking.
        viewModel?.lockVaccineSlot?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    progress?.dismiss()
                    activity?.let { }
                }
                is Response.Success -> {
                    lockId = response.data.id.toString()
                    progress?.dismiss()
                }
            }
        }

        viewModel?.siteAvailability?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    progress?.dismiss()
                    activity?.let {
                        val message =
                            when (val networkError = response.networkError) {
                                is NetworkError.HttpError -> networkError.data?.errorMessage
                                else -> null
                            }
                        // Any error in the availability call shows the invalid-combination dialog,
                        // and closing it navigates back.
                        activity?.showNeutralDialog(
                            title = R.string.messageTitle,
                            message = R.string.invalidCombination,
                            buttonText = R.string.close_button,
                            icon = R.drawable.ic_error_outline
                        ) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            navigateBack()
                        }
                    }
                }
                is Response.Success -> {
                    //if only one service
                    if (prescriptionHistoryDTO != null && prescriptionHistoryDTO?.details != null && prescriptionHistoryDTO?.details?.size == 1) {
                        // Single-service case: the response content is cast to ArrayList and
                        // becomes the list that is shown, so a content list of another runtime
                        // type would throw here.
                        slotList =
                            response.data.content as ArrayList<ResponseAvailableSlotsDTO.ContentDTO>
                        binding?.let {
                            it.tvServiceName.isVisible = true
                            it.llServiceCountContainer.isVisible = false
                            it.tvServiceName.text = slotList.firstOrNull()?.service?.name ?: ""

                        }
                    } else {
                        // Multi-service case: slotList is cleared so that checkCombination can put
                        // in at most one representative slot. When details is null or empty,
                        // neither branch runs and the list stays as it was.
                        if (prescriptionHistoryDTO != null && prescriptionHistoryDTO?.details != null && prescriptionHistoryDTO?.details?.size!! > 1) {
                            slotList.clear()
                            if (response.data.content != null && checkCombination(orders,
                                    response.data.content)
                            ) {
                                for (dto in response.data.content) {
                                    // Collects one service name per slot for the alert, where the
                                    // names are joined and shown one per line.
                                    serviceList.add(dto.service?.name.toString())
                                }
                                binding?.let { binding ->
                                    binding.tvServiceName.isVisible = false
                                    binding.llServiceCountContainer.isVisible = true
                                    binding.tvServiceCount.text = slotList.size.toString()
                                    binding.llServiceCountContainer.apply {
                                        setSafeOnClickListener {
                                            // The header becomes a tappable counter that opens the
                                            // service list in an alert.
                                            viewModel?.showServiceAlert(
                                                "Prestazioni",
                                                serviceList.joinToString(",")
                                                    .replace(",", "\n"),
                                                context,
                                                false
                                            )
                                        }
                                    }
                                }
                            } else {
                                slotList.clear()
                                // Failed combination check: nothing is listed, and dismissing the
                                // dialog leaves the step.
                                activity?.showNeutralDialog(
                                    title = R.string.messageTitle,
                                    message = R.string.invalidCombination,
                                    buttonText = R.string.close_button,
                                    icon = R.drawable.ic_error_outline
                                ) { dialog: DialogInterface, _: Int ->
                                    dialog.dismiss()
                                    navigateBack()
                                }
                            }
                        }
                    }
                    // Rebuilt after every success because slotList may now be a different list
                    // object; the adapter created in onViewCreated would still hold the old one.
                    binding?.let {
                        it.slotListContainer?.apply {
                            layoutManager = LinearLayoutManager(context)
                            adapter =
                                SlotAvailabilityAdapter(slotList,
                                    this@AbsoluteAvailabilityFragment)
                        }
                    }
                    progress?.dismiss()
                }
            }
        }

        viewModel?.processID?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    // For an HttpError with data, error becomes a Boolean telling whether the body
                    // has any error detail. Only the exception path can produce
                    // EmptyResultException, so HTTP errors with a body always fall through to the
                    // generic error dialog.
                    Timber.tag(TAG).e(response.exception)
                    // true when the error body carries any error detail
                    val error: Serializable? =
                        when (val networkError = response.networkError) {
                            is NetworkError.HttpError -> {
                                networkError.data?.let { errorData ->
                                    !(errorData.errors.isNullOrEmpty() && errorData.status.isNullOrBlank() && errorData.exception == null)
                                } ?: response.exception
                            }
                            else -> response.exception
                        }

                    if (error is EmptyResultException) {
                        activity?.showNeutralDialog(
                            title = R.string.drive_in_empty_patient_result_title,
                            message = R.string.drive_in_empty_patient_result_message,
                            buttonText = R.string.retry_button,
                            icon = R.drawable.ic_error_outline
                        ) { _: DialogInterface, _: Int -> }
                    } else {
                        // In the generic error dialog the positive action does nothing and the
                        // negative action finishes the activity.
                        activity?.apply {
                            showErrorDialog(
                                positiveAction = { _, _ -> },
                                negativeAction = { _, _ ->
                                    ActivityCompat.finishAfterTransition(this)
                                }
                            )
                        }
                    }
                    progress?.dismiss()
                }
                is Response.Success -> {
                    progress?.dismiss()
                    processId = response.data.id.toString()
                    personID = response.data.personId.toString()
                    // The search starts from tomorrow: one day is added to the current calendar
                    // before it is formatted.
                    val calendar = Calendar
                        .getInstance(TimeZone.getTimeZone("it_IT"))
                        .apply { add(Calendar.DATE, 1) }
                    // Extension function for formatting a date into an String
                    val fromDate = calendar.toAvailableSlotsDate()

                    // Parameters for the availability search. The orders entry calls getOrders
                    // again, so the request ids sent here are the ones checkCombination later
                    // compares against.
                    val map = HashMap<String, Any>()
                    map["correlationStrategies"] = "0|NRE|" + nre
                    map["processId"] = response.data.id.toString()
                    map["personId"] = response.data.personId.toString()
                    map["orders"] = getOrders(itemList)
                    map["fromDate"] = fromDate
                    map["supplyModeCategoryIds"] = "1"
                    map["supplyModeIds"] = "A"
                    map["firstBy"] = "absolute"

                    // The result arrives through the siteAvailability observer above.
                    viewModel!!.getSiteAvailability(map)
                }
            }
        }
    }

    /**
     * Returns true when the ids requested in arrayOrder can be matched by the slots' request ids
     * and combination request ids. Each order with exactly five pipe-separated parts contributes
     * its second part. Each slot then removes every remaining id that differs from its own
     * non-null requestId, and each combination removes every id that differs from its request id.
     * Example: orders 0|AB|5|2|N and 0|CD|7|2|N give [AB, CD]. A slot with requestId AB leaves
     * [AB], and a combination with requestId CD empties the list, giving true. Any slot without
     * combinations returns false at once.
     */
    private fun checkCombination(
        arrayOrder: ArrayList<String>,
        slotModel: List<ResponseAvailableSlotsDTO.ContentDTO>,
    ): Boolean {
        val requestIdSet: ArrayList<String> = ArrayList()

        for (val1 in arrayOrder) {
            val newVal = val1.split("|")
            if (newVal.size == 5) {
                requestIdSet.add(newVal[1])
            }
        }
        for (item in slotModel) {
            item.apply {
                // Side effect: the first slot seen is added to the fragment's slotList, which the
                // caller has just cleared.
                if (slotList.size == 0) {
                    slotList.add(this)
                }
                if (requestIdSet.size > 0) {
                    requestIdSet.removeAll { mReqItem ->
                        this.requestId != null && mReqItem != this.requestId
                    }
                }
                if (!this.combinations.isNullOrEmpty()) {
                    for (itemCombination in this.combinations!!) {
                        val combinationSet: ArrayList<String> = ArrayList()
                        combinationSet.add(itemCombination.requestId.toString())
                        if (combinationSet.size > 0) {
                            for (item in combinationSet) {
                                if (requestIdSet.size > 0) {
                                    requestIdSet.removeAll { `val` -> `val` != item }
                                }
                            }
                        } else {
                            return false
                        }
                    }
                } else {
                    return false
                }
            }
        }
        return requestIdSet.size == 0
    }

    /**
     * Creates one order per prescription detail and clears the earlier orders and ids first.
     * Example: service id 12 and priority 3 give 0|QX|12|3|N, where QX is a fresh random id; a
     * missing service or priority becomes 0.
     */
    private fun getOrders(itemList: ResponseDriveInPrescriptionDTO?): ArrayList<String> {
        orders.clear()
        requestIds.clear()
        val priorita = itemList?.priorita
        itemList?.details?.forEach {
            var saltString = getSaltString(2)
            // Draws again until the id is not yet used in this build, so request ids are unique
            // within one order list.
            while (requestIds.contains(saltString)) {
                saltString = getSaltString(2)
            }
            val order =
                "0|" + "$saltString" + "|" + "${it.service?.id ?: 0}" + "|" + "${priorita?.id ?: 0}" + "|" + "N"
            orders.add(order)
            requestIds.add(saltString)
        }
        return orders
    }

    /**
     * Builds a random string of uppercase letters; the index comes from nextFloat in [0, 1) times
     * 26, so it stays within 0 to 25.
     */
    protected fun getSaltString(length: Int): String {
        val SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val salt = StringBuilder()
        val rnd = Random()
        while (salt.length < length) { // length of the random string.
            val index = (rnd.nextFloat() * SALTCHARS.length).toInt()
            salt.append(SALTCHARS[index])
        }
        val saltStr = salt.toString()
        return saltStr
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the progress dialog so it is not left showing while the fragment is stopped.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Clearing before super releases the view hierarchy; the observers are tied to
        // viewLifecycleOwner and stop with the view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Hands the auth state and cipher to the shared view model, which may throw
     * SessionEncodeException as declared.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        viewModel?.saveAuthState(
            authState = authState, cipher = cipher
        )
    }

    /**
     * The forced-logout flag is set before the logout request, and both run in the view's
     * lifecycle scope.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel?.apply {
                signalForcedLogout(forcedLogoutRequired = true)
                requestLogout()
            }
        }
    }

    override fun onPause() {
        // Runs on every pause, including before a process ID has arrived, when processId is still
        // the empty string.
        viewModel?.getRemoveBookingProcess(processId)
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        // Unlocking needs both ids, so nothing happens until a slot has been locked within a known
        // process.
        if (processId.isNotEmpty() && lockId.isNotEmpty()) {
            viewModel?.getUnlockCovidVaccineSlot(processId, lockId)
        }

    }

    /**
     * The fragment is passed to SlotAvailabilityAdapter as its CallBackInterface. Only
     * NAVIGATE_CONFIRM_RESERVATION is handled, and its data must be a ContentDTO or the cast
     * throws.
     */
    override fun resultCall(data: Any?, identifier: BookCovidDriveInAppointmentStep) {
        when (identifier) {
            BookCovidDriveInAppointmentStep.NAVIGATE_CONFIRM_RESERVATION -> {
                (data as ResponseAvailableSlotsDTO.ContentDTO).let { result ->
                    binding?.let {
                        // The lock request combines the chosen slot with the stored process,
                        // person, priority and completion date. Its nre comes from
                        // PrescriptionInputFragment's region code and prescription number, not
                        // from the nre field.
                        viewModel?.let { viewModel ->
                            viewModel.getLockCovidVaccineSlot(
                                processId,
                                request = PreBookingDTO(
                                    forceReason = null,
                                    date = result.date.toString(),
                                    diary = PreBookingDTO.DiaryDTO(
                                        result.diary?.code,
                                        result.diary?.id,
                                        result.diary?.name
                                    ),
                                    personId = personID,
                                    processId = processId,
                                    service = PreBookingDTO.ServiceDTO(
                                        id = result.service?.id,
                                        name = result.service?.name
                                    ),
                                    requestId = result.requestId.toString(),
                                    nre = PrescriptionInputFragment.regionCode + PrescriptionInputFragment.prescriptionNumber,
                                    dateOfCompletion = dateOfCompletion,
                                    priorityClass = PreBookingDTO.PriorityClassDTO(id = priorityClass),
                                    reservationId = result.reservationId.toString(),
                                    supplyMode = PreBookingDTO.SupplyModeDTO(id = result.supplyMode?.id)
                                )
                            )
                            // The chosen slot is posted right after the lock is requested, without
                            // waiting for the lock result; postValue delivers it on the main
                            // thread later.
                            viewModel._dataConfirmReservation.postValue(result)

                        }
                    }

                }
            }
            else -> {
                // empty
            }
        }
    }
}
