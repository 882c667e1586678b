/*
 * Shows the availability of other sites for a prescription as one step of an appointment booking
 * flow, using a view model shared through Koin. When prescriptionDetails succeeds, the fragment
 * stores the prescription and its nre and asks for other-site availability for all of its service
 * ids. The returned entries are grouped by asl name into the spinner. Picking an asl fills the
 * list with its entries, and the search box narrows that list by hospital name. Tapping an entry
 * comes back through resultCall, which waits on processID, requests that site's availability and
 * then advances to NAVIGATE_AVAILABILITY or shows a not-found dialog.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO.ContentDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentOtherSiteSearchAvailabilityBinding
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
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import javax.crypto.Cipher

class OtherSiteSearchAvailabilityFragment  : BaseProtectedFragment(R.layout.fragment_other_site_search_availability), CallBackInterface {

    /**
     * Nullable and read only through safe calls, so UI updates are skipped while it is null;
     * onResume binds it again from viewTemp.
     */
    private var binding: FragmentOtherSiteSearchAvailabilityBinding? = null
    /**
     * Latest prescription from prescriptionDetails; resultCall reads it to rebuild the orders for
     * each per-site request.
     */
    var itemList: ResponseDriveInPrescriptionDTO? = null
    var viewModel: SpecialisticAppointmentViewModel? = null

    /**
     * Root view saved in onViewCreated so onResume can rebind; it is assigned before anything else
     * runs there.
     */
    lateinit var viewTemp: View
    /**
     * Entries of the asl selected in the spinner; text search filters this list and shows it again
     * when the query is emptied.
     */
    var searchFilter: MutableList<ContentDTO> = ArrayList()
    /**
     * Full content of the last successful other-site search; a spinner selection filters it by asl
     * name.
     */
    var tempList: List<ContentDTO> = mutableListOf()
    /**
     * Hits of the last non-empty search query, passed to the list adapter.
     */
    var tempSearchFilter: MutableList<ContentDTO> = ArrayList()
    var nre: String = ""
    var siteId: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewTemp = view
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.otherAvailabilityHeader))
        binding = FragmentOtherSiteSearchAvailabilityBinding.bind(view)

        // Koin's getSharedViewModel returns the host activity's instance, so this step shares
        // prescriptionDetails, processID and the availability LiveData with the other steps.
        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()
        viewModel!!.prescriptionDetails.observe(viewLifecycleOwner) { response ->
            (response as? Response.Success)?.data?.let {
                nre = it.nre.toString()
                itemList = it
                getOrders(itemList)
                // The service ids follow the order of the prescription details, with an empty
                // string standing in for a missing id, together with the fixed request flags.
                val otherSiteAvailabilityMap: HashMap<String, Any> = hashMapOf(
                    "allServiceIds" to getServiceIds(it),
                    "onlyEnabledDiaries" to "Y",
                    "onlyAuthorized" to "Y",
                    "view" to "ultraverbose"
                )
                
                viewModel?.getOtherSiteAvailability(otherSiteAvailabilityMap)
            }
        }
        // The observer is registered only if the view model exposes this LiveData at this point.
        if (viewModel?.otherSiteAvailability != null) {
            viewModel?.otherSiteAvailability?.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Error -> {
                        progress?.dismiss()
                    }
                    is Response.Success -> {
                        response.data.content.also {
                            if (it != null) {
                                // filter builds the spinner labels from the full content; tempList
                                // is assigned after it, but before the selection listener that
                                // reads tempList is attached.
                                filter(it)
                                tempList = it
                                // A non-null but empty content list builds an empty spinner with
                                // no listener and shows no dialog; only null content reaches the
                                // not-found dialog below.
                                if (tempList.isNotEmpty()) {
                                    binding?.apply {
                                        spinnerSiteList.onItemSelectedListener = object :
                                            AdapterView.OnItemSelectedListener {
                                            override fun onItemSelected(
                                                parent: AdapterView<*>?,
                                                view: View?,
                                                position: Int,
                                                id: Long
                                            ) {
                                                // The label is one of the asl-name keys built by
                                                // filter; orEmpty turns a missing asl name into "",
                                                // so entries without a name do not match any
                                                // non-empty label.
                                                val item: String =
                                                    parent?.getItemAtPosition(position).toString()
                                                val filter: MutableList<ContentDTO> = tempList.filter {
                                                    it.asl?.name.orEmpty() == item
                                                }.toMutableList()

                                                searchFilter = filter
                                                rvSiteList.apply {
                                                    layoutManager = LinearLayoutManager(context)
                                                    // A new adapter is built on each selection, with
                                                    // this fragment as its CallBackInterface, so a
                                                    // tapped entry returns through resultCall.
                                                    adapter =
                                                        OtherSiteAvailabilityAdapter(
                                                            searchFilter,
                                                            requireContext(),
                                                            this@OtherSiteSearchAvailabilityFragment,
                                                            activity!!
                                                        )
                                                }
                                            }

                                            override fun onNothingSelected(parent: AdapterView<*>?) {
                                                // DO NOTHING
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Closing this dialog clears the other-site data in the view model
                                // through setNullOtherSiteData.
                                activity?.showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.messageTitle,
                                    message = R.string.siteNotFound,
                                    buttonText = R.string.close_button
                                ) { _, _ ->
                                    viewModel?.setNullOtherSiteData()

                                }
                            }
                        }
                        progress?.dismiss()
                    }
                }
            }
        }
        // Result of the per-site search that resultCall starts after a process id arrives.
        viewModel?.availabilityForSite?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    Timber.tag(AbsoluteAvailabilityFragment.TAG).e(response.exception)
                    val networkError = response.networkError
                    val errorData = if (networkError is NetworkError.HttpError) networkError.data else null
                    // HTTP errors carrying a body yield a flag, anything else the original exception
                    val exception: Serializable? = errorData?.let {
                        !it.errors.isNullOrEmpty() || !it.status.isNullOrBlank() || it.exception != null
                    } ?: response.exception
                    // When the error carries an HTTP body, the value above is a Boolean and cannot
                    // be an EmptyResultException. The empty-result dialog therefore appears only
                    // for errors without a body. Every other error opens the generic dialog, whose
                    // negative action finishes the activity.
                    if (exception is EmptyResultException) {
                        activity?.showNeutralDialog(
                            title = R.string.drive_in_empty_patient_result_title,
                            message = R.string.drive_in_empty_patient_result_message,
                            icon = R.drawable.ic_error_outline,
                            buttonText = R.string.retry_button
                        ) { _, _ ->
                            // DO NOTHING BUT CLOSE DIALOG
                        }
                    } else {
                        activity?.apply {
                            showErrorDialog(
                                positiveAction = { _, _ -> },
                                negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(this) }
                            )
                        }
                    }
                    progress?.dismiss()
                }
                is Response.Success -> {
                    progress?.dismiss()
                    // Only a non-null empty list shows not-found. Null content or at least one
                    // entry advances the flow: content = null leads to chooseMethod, and content =
                    // [] leads to the dialog.
                    if (response.data.content != null && response.data.content?.size == 0) {
                        activity?.showNeutralDialog(
                            icon = R.drawable.ic_error_outline,
                            title = R.string.messageTitle,
                            message = R.string.siteNotFound,
                            buttonText = R.string.close_button
                        ) { _, _ ->
                            viewModel?.setNullOtherSiteData()
                        }
                    } else {
                        viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY)
                    }
                }
            }
        }
    }

    // Each order is "0|<unique two-letter code>|<service id>|<priority id>|N"
    private fun getOrders(itemList: ResponseDriveInPrescriptionDTO?): ArrayList<String> {
        // ranges holds the codes already used in this call. The retry loop keeps each order's
        // two-letter code unique within the returned list.
        val orders = ArrayList<String>()
        val ranges = ArrayList<String>()
        val priority: GenericDTO? = itemList?.priorita
        itemList?.details?.forEach { item ->
            var rndm = getSaltString(2)
            while (ranges.contains(rndm)) {
                rndm = getSaltString(2)
            }
            // With two details whose service ids are "S1" and "S2" and a priority id of 3, the
            // result is "0|QK|S1|3|N" and "0|BX|S2|3|N"; a missing service or priority gives 0 in
            // its place.
            orders.add(
                "0" + "|" + rndm + "|" + (item.service?.id ?: 0) + "|" + (priority?.id ?: 0) + "|N"
            )
            ranges.add(rndm)
        }
        return orders
    }

    /**
     * Builds a string of random uppercase letters of the given length, or "" for length 0.
     * nextFloat is in [0, 1), so the index stays within 0..25; for example 0.5 * 26 = 13 picks
     * 'N'.
     */
    protected fun getSaltString(length: Int): String {
        val SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val salt = StringBuilder()
        val rnd = Random()
        while (salt.length < length) {
            val index = (rnd.nextFloat() * SALTCHARS.length).toInt()
            salt.append(SALTCHARS[index])
        }
        return salt.toString()
    }

    /**
     * Keeps one entry per detail, even when its service is missing, and returns an empty list when
     * itemList or its details are null.
     */
    private fun getServiceIds(itemList: ResponseDriveInPrescriptionDTO?): ArrayList<String> {
        val serviceIds = ArrayList<String>()
        itemList?.details?.forEach { item ->
            serviceIds.add(item.service?.id ?: "")
        }
        return serviceIds
    }

    /**
     * Groups the entries by asl name into resultHospital, which becomes the spinner's label set,
     * and skips entries with a null asl name.
     */
    private fun filter(slotList: List<ResponseAvailableSlotsDTO.ContentDTO>?) {
        if (slotList == null) return
        val resultHospital: HashMap<String, List<ResponseAvailableSlotsDTO.ContentDTO>> = HashMap()
        var resultSearchList: List<ResponseAvailableSlotsDTO.ContentDTO>
        var tempFilter: List<ResponseAvailableSlotsDTO.ContentDTO> = ArrayList()
        // For each named entry, the whole group that shares its name is collected. If the previous
        // group already contains it, the entry is skipped and tempFilter is reset. For names A, A,
        // B, A, the keys end up as {A, B}. A rewrite of a key stores the same group again.
        slotList.forEach {
            if (it.asl?.name != null) {
                resultSearchList = slotList.filter { sm -> sm.asl?.name.toString() == it.asl?.name }
                if (tempFilter.containsAll(resultSearchList)) {
                    tempFilter = ArrayList()
                } else {
                    resultHospital[it.asl?.name.toString()] = resultSearchList
                    tempFilter = resultSearchList
                }
            }
        }
        // Labels come from HashMap keys, so the spinner's order follows hash order and not the
        // order of the response. Without a context the adapter is null and the spinner is left
        // with no adapter.
        val adapter: ArrayAdapter<String>? = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_item,
                resultHospital.keys.toTypedArray()
            )
        }
        adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding?.spinnerSiteList?.adapter = adapter
        binding?.edtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Matches hospital names case-insensitively and only within searchFilter, so the
            // search is limited to the asl currently selected in the spinner.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    val listSearchResult = searchFilter.filter {
                        it.hospital?.name.toString().lowercase().contains(s.toString().lowercase())
                    }
                    tempSearchFilter = listSearchResult.toMutableList()
                    binding?.rvSiteList?.apply {
                        layoutManager = LinearLayoutManager(context)
                        this.adapter = OtherSiteAvailabilityAdapter(tempSearchFilter,
                            requireContext(),
                            this@OtherSiteSearchAvailabilityFragment,
                            activity!!)
                    }
                } else {
                    binding?.rvSiteList?.apply {
                        layoutManager = LinearLayoutManager(context)
                        this.adapter = OtherSiteAvailabilityAdapter(searchFilter,
                            requireContext(),
                            this@OtherSiteSearchAvailabilityFragment,
                            activity!!)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        // Rebinds from the view saved in onViewCreated before the base class resumes.
        binding = FragmentOtherSiteSearchAvailabilityBinding.bind(viewTemp)
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any loading dialog still open when the fragment stops.
        progress?.dismiss()
    }


    /**
     * Does nothing if viewModel is null. Otherwise it runs in the view's lifecycle scope, marking
     * the logout as forced before requesting it.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            with(viewModel ?: return@launch) {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Hands the auth state and cipher to the view model; nothing is saved if viewModel is
        // null.
        viewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Handles only NAVIGATE_AVAILABILITY. data must then be a ContentDTO, or the cast throws
     * ClassCastException. Every other step is ignored.
     */
    override fun resultCall(data: Any?, identifier: BookCovidDriveInAppointmentStep) {
        when (identifier) {
            BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY -> {
                val item = data as ContentDTO
                binding?.let {
                    // Publishes the chosen site to the view model before waiting for a process id.
                    viewModel?._availibility?.postValue(item)
                    // The observer on processID is replaced each time a site is picked, and each
                    // successful process id starts a search for this site.
                    viewModel?.processID?.removeObservers(viewLifecycleOwner)
                    viewModel?.processID?.observe(viewLifecycleOwner) { response ->
                        (response as? Response.Success)?.data?.let {
                            // The request pairs the prescription's nre with the process and person
                            // ids from the response. It regenerates the orders, so their letter
                            // codes are new for each request, and limits the search to the chosen
                            // site's id.
                            var otherSiteAvailibilityMap: HashMap<String, Any> = hashMapOf(
                                "correlationStrategies" to
                                        "0" + "|" + "NRE" + "|" + nre,
                                "processId" to
                                        it.id.toString(),
                                "personId" to
                                        it.personId.toString(),
                                "orders" to
                                        getOrders(itemList),
                                "supplyModeCategoryIds" to "1",
                                "supplyModeIds" to "A",
                                "firstBy" to "date",
                                "siteIds" to item.id.toString()
                            )

                            viewModel!!.getAvailabilityForSite(otherSiteAvailibilityMap)

                        }
                    }
                }
            }
            else -> null
        }
    }

    /**
     * newInstance takes no arguments, and TAG is the class's string form.
     */
    companion object {
        @JvmStatic
        fun newInstance(): OtherSiteSearchAvailabilityFragment {
            return OtherSiteSearchAvailabilityFragment()
        }

        val TAG: String = OtherSiteSearchAvailabilityFragment::class.java.toString()
    }
}
