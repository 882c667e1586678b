/*
 * Shows the booking days one site has free in the specialist appointment flow, and requests the
 * time slots of the day the user picks. It reads shared state from
 * SpecialisticAppointmentViewModel. The chosen slot supplies the site id, the prescription details
 * supply the NRE and the order lines, and the process response supplies the process and person
 * ids. A successful availability response is grouped by date and shown through
 * SlotAvailabilityAdapter, which reports the picked slot back through resultCall. resultCall
 * builds a query from the stored values, and a non-empty time slot answer moves the flow to the
 * time slot step.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentAvailabilityForSiteBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.CallBackInterface
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import javax.crypto.Cipher
import kotlin.random.Random

/**
 * Implements CallBackInterface so that selections made in its own adapter come back through
 * resultCall.
 */
class AvailabilityForSiteFragment :
    BaseProtectedFragment(R.layout.fragment_availability_for_site), CallBackInterface {

    /**
     * Cleared in onDestroyView, so every use goes through a null check.
     */
    private var binding : FragmentAvailabilityForSiteBinding? = null
    private var viewModel : SpecialisticAppointmentViewModel? = null

    /**
     * nre, processId, personId and siteId stay empty strings until the matching observer fires;
     * resultCall sends whatever they hold at that moment.
     */
    var nre = ""
    var processId = ""
    var personId = ""
    var siteId = ""
    var itemList : ResponseDriveInPrescriptionDTO? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle(getString(R.string.availability))

        this.binding = FragmentAvailabilityForSiteBinding.bind(view)

        // Shared with the other steps of the booking flow, so values set by earlier steps reach
        // the observers below.
        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()

        binding?.let {
            // The id of the selected slot becomes the siteIds parameter of the time slot request.
            viewModel!!.availibility.observe(viewLifecycleOwner){ content ->
                content?.let {
                    siteId = it.id.toString()
                }
            }

            viewModel!!.prescriptionDetails.observe(viewLifecycleOwner) { prescription ->
                (prescription as? Response.Success)
                    ?.data
                    ?.let { checkDetails ->
                        nre = checkDetails.nre.toString()
                        // Kept so that resultCall can build the order lines again for each
                        // request, with new random keys each time.
                        itemList = checkDetails
                        getOrders(itemList)
                    }
            }

            viewModel!!.processID.observe(viewLifecycleOwner) { processId ->
                (processId as? Response.Success)
                    ?.data
                    ?.let { checkDetails ->
                        this.processId = checkDetails.id.toString()
                        this.personId = checkDetails.personId.toString()
                    }
            }

            viewModel?.availabilityForSite?.observe(viewLifecycleOwner){ response ->
                when(response){
                    is Response.Loading->{
                        // Each Loading shows the progress dialog; both Error and Success dismiss
                        // it.
                        progress?.show()
                    }
                    is Response.Error->{
                        Timber.tag(AbsoluteAvailabilityFragment.TAG).e(response.exception)
                        // An HTTP error carrying a body yields a flag, otherwise the raw exception is inspected
                        val error = (response.networkError as? NetworkError.HttpError)?.data?.let { data ->
                            !data.errors.isNullOrEmpty() || !data.status.isNullOrBlank() || data.exception != null
                        } ?: response.exception
                        // When the network error is an HTTP error with a body, error holds a
                        // Boolean, so only a bare EmptyResultException reaches the neutral dialog,
                        // whose button just closes it.
                        if (error is EmptyResultException) {
                            activity?.apply {
                                showNeutralDialog(
                                    R.drawable.ic_error_outline,
                                    R.string.drive_in_empty_patient_result_title,
                                    R.string.drive_in_empty_patient_result_message,
                                    buttonText = R.string.retry_button
                                ) { _, _ -> }
                            }
                        } else {
                            // Any other failure shows the error dialog; its second action ends the
                            // activity with its exit transition.
                            activity?.apply {
                                showErrorDialog(positiveAction = { _, _ -> }) { _, _ ->
                                    ActivityCompat.finishAfterTransition(this)
                                }
                            }
                        }
                        progress?.dismiss()
                    }
                    is Response.Success->{
                        // Null or empty content returns early in filter and leaves the list as it
                        // was.
                        filter(response.data.content)
                        progress?.dismiss()
                    }
                }
            }

            // Delivers the answer to the request made in resultCall.
            viewModel?.availabilityForSiteTimeSlot?.observe(viewLifecycleOwner){ response ->
                when(response){
                    is Response.Loading->{
                        progress?.show()
                    }
                    is Response.Error->{
                        Timber.tag(AbsoluteAvailabilityFragment.TAG).e(response.exception)
                        val error = (response.networkError as? NetworkError.HttpError)?.data?.let { data ->
                            !data.errors.isNullOrEmpty() || !data.status.isNullOrBlank() || data.exception != null
                        } ?: response.exception
                        if (error is EmptyResultException) {
                            activity?.apply {
                                showNeutralDialog(
                                    R.drawable.ic_error_outline,
                                    R.string.drive_in_empty_patient_result_title,
                                    R.string.drive_in_empty_patient_result_message,
                                    buttonText = R.string.retry_button
                                ) { _, _ -> }
                            }
                        } else {
                            activity?.apply {
                                showErrorDialog(positiveAction = { _, _ -> }) { _, _ ->
                                    ActivityCompat.finishAfterTransition(this)
                                }
                            }
                        }
                        progress?.dismiss()
                    }
                    is Response.Success->{
                        progress?.dismiss()
                        binding?.let {
                            viewModel?.let { model ->
                                Timber.tag("ROTTO").e(Throwable())
                                response.data.content?.let {
                                    if (it.isNotEmpty())
                                        // Navigation happens only when at least one time slot came
                                        // back; a null or empty list keeps the user on this
                                        // screen.
                                        model.chooseMethod(BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY_TIME_SLOT)
                                }
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Turns each prescription detail into one pipe-separated order line, in detail order. The line
     * holds a two-letter key that is unique within this call, then the service id, then the
     * prescription priority id, using 0 when either is null.
     */
    private fun getOrders(checkDetails: ResponseDriveInPrescriptionDTO?) : ArrayList<String> {
        val orders = arrayListOf<String>()
        val saltString = arrayListOf<String>()
        val p = checkDetails?.priorita
        checkDetails?.let { wrapper ->
            wrapper.details?.let { list ->
                list.forEach { content ->
                    // Each order line gets a distinct two-letter key
                    var tmp = getSaltString(2)
                    // Draws again until the key differs from every key already used for this
                    // prescription.
                    while(saltString.contains(tmp)){
                        tmp = getSaltString(2)
                    }
                    // For example, key QX, service id 12 and priority id 3 give 0|QX|12|3|N.
                    val q = "0|$tmp|${content.service?.id ?: 0}|${p?.id ?: 0}|N"
                    saltString.add(tmp)
                    orders.add(q)
                }

            }
        }
        // Empty when the prescription or its details are null.
        return orders
    }

    override fun onStop() {
        super.onStop()
        // Dismissed here as well, so a request still loading when the screen stops does not leave
        // the progress dialog showing.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Released before the base class tears the view down; code above reaches the binding only
        // through null checks.
        this.binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Runs on every pause, before the base class handles the pause.
        viewModel?.setNullSearchSite()
        super.onPause()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The forced logout is flagged before the logout request is made. The coroutine runs in
        // the view lifecycle scope, so it is cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel?.let {
                it.signalForcedLogout(true)
                it.requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Delegates to the view model; a SessionEncodeException thrown there propagates to the
        // caller.
        viewModel?.saveAuthState(authState = authState, cipher = cipher)
    }


    /**
     * Orders the slots by date and groups them in order of first appearance, and drops slots with
     * a null date. For example, dates A, B, A give A1, A2, B. Because uniques is a LinkedHashSet,
     * an element equal to one already added is not repeated.
     */
    private fun filter(list: List<ResponseAvailableSlotsDTO.ContentDTO>?){
        if (list.isNullOrEmpty())
            return
        val tmpList = mutableMapOf<String, List<ResponseAvailableSlotsDTO.ContentDTO>>()
        val uniques = LinkedHashSet<ResponseAvailableSlotsDTO.ContentDTO>()

        list.forEach { element ->
            val date = element.date
            if (date!=null){

                // Only the first slot of each date starts a group; later slots of that date are
                // already in uniques.
                if (uniques.all { date != it.date }) {
                    val filteredList = list.filter { it.date == date }
                    uniques.addAll(filteredList)
                    tmpList[date] = filteredList
                }

            }
        }

        binding?.rvSiteList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            // Only the flattened, grouped list is shown, and a new adapter replaces any earlier
            // one on every successful response.
            it.adapter = SlotAvailabilityAdapter(uniques.toList(),this)
        }

    }

    /**
     * Builds a string of length letters, each drawn at random from A to Z, so length 2 has 676
     * possible results. strings starts empty on every call, so uniqueness across order lines comes
     * only from the loop in getOrders.
     */
    protected fun getSaltString(length : Int) : String {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val strings = LinkedHashSet<String>()
        do {
            val s = (1..length).map { alphabet.random(Random.Default) }.joinToString("")
            if (strings.add(s)) {
                return s
            }
        } while (strings.size < 26 * length)
        Timber.e("Unable to generate a unique salt string")
        return "ERR"
    }

    /**
     * Handles only NAVIGATE_CONFIRM_RESERVATION with a slot as data. The slot is stored when it is
     * new, and then a time slot request for that slot's date goes out whether or not the slot
     * changed.
     */
    override fun resultCall(data: Any?, identifier: BookCovidDriveInAppointmentStep) {
        when(identifier){
            BookCovidDriveInAppointmentStep.NAVIGATE_CONFIRM_RESERVATION->{
                (data as? ResponseAvailableSlotsDTO.ContentDTO)?.let { slot ->
                    binding?.let { binding ->
                        (slot != viewModel?._availibility?.value).also { differs ->
                            if (differs) {
                                // Stores the new slot and tells the flow to move to the
                                // availability step, but only when it differs from the slot
                                // already held.
                                viewModel?.run {
                                    _availibility.value = slot
                                    chooseMethod(BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY)
                                }
                            }
                        }
                    }

                    slot.date?.let {
                        // Parsing and formatting with the same pattern normalises the date.
                        // SimpleDateFormat is lenient by default, so a one-digit month comes back
                        // with two digits, and text it cannot parse becomes null through
                        // runCatching.
                        val inputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val dateObj = runCatching { inputFormatter.parse(it) }.getOrNull()
                        if (dateObj != null) {
                            val formattedDate = inputFormatter.format(dateObj)
                            // fromDate and toDate are equal, so the query covers only the picked
                            // day, sorted by time band. The orders value is a list of strings,
                            // while the other values are strings.
                            viewModel?.getAvailabilityForSiteTimeSlot(
                                mutableMapOf(
                                    "correlationStrategies" to "0|NRE|$nre",
                                    "processId" to processId,
                                    "personId" to personId,
                                    "orders" to getOrders(itemList),
                                    "supplyModeCategoryIds" to "1",
                                    "supplyModeIds" to "A",
                                    "firstBy" to "timeband",
                                    "siteIds" to siteId,
                                    "fromDate" to formattedDate,
                                    "toDate" to formattedDate,
                                )
                            )
                        } else {
                            // An unparseable date is only logged, and no request is sent.
                            Timber.e("Invalid date format: $it")
                        }

                    }

                }
            }
            else-> {}
        }
    }

    companion object {
        /**
         * Holds the fully qualified class name, prefixed with "class " by Class.toString.
         */
        val TAG = AvailabilityForSiteFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = AvailabilityForSiteFragment()
    }

}
