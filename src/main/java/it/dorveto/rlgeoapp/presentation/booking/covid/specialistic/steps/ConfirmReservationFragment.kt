/*
 * Shows the confirmation step of a specialist appointment booking and sends the booking request.
 * It observes several LiveData streams on the activity-shared view model, copying the ids from
 * each successful emission into String fields and filling the summary views. When the confirm
 * button is clicked, it wraps those fields in nested maps, puts them into one request map and
 * passes that map to getBookingConfirmation. Every observer must have delivered its data before
 * the click; a field that has not received a value is sent as an empty string.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.databinding.FragmentConfirmReservationBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.ExtraServiesDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PrescriptionDTO
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import javax.crypto.Cipher
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

/**
 * The data of a successful response; null while loading, on error or before any value.
 */
private fun <T : Any> Response<T, *>?.getDataIfSuccessful(): T? = (this as? Response.Success<T>)?.data

class ConfirmReservationFragment :
    BaseProtectedFragment(R.layout.fragment_confirm_reservation) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so each use goes through a safe call.
     */
    private var binding: FragmentConfirmReservationBinding? = null
    /**
     * Stays null until onViewCreated runs, so saveAuthState and identityErrorCallback do nothing
     * before then.
     */
    private var viewModel: SpecialisticAppointmentViewModel? = null

    /**
     * Assigned only by the prescriptionDetails observer; the click handler checks isInitialized
     * before reading it.
     */
    lateinit var singlePrescriptionDTO: PrescriptionDTO
    /**
     * Cleared and refilled on every prescriptionDetails emission, so it holds only the latest
     * service names.
     */
    val serviceList = arrayListOf<String>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val toolbarTitle = this.getString(R.string.confirmButton)
        updateTitle(toolbarTitle)

        binding = FragmentConfirmReservationBinding.bind(view)


        // Koin returns the view model owned by the activity, so values set in earlier booking
        // steps are visible here.
        viewModel = getSharedViewModel()

        viewModel!!.processID.observe(viewLifecycleOwner, Observer {

            it.getDataIfSuccessful()?.let {
                // String templates turn a null id into the text "null" instead of an empty value.
                processID = "${it.id}"
                personID = "${it.personId}"
            }

        })


        viewModel!!.prescriptionDetails.observe(viewLifecycleOwner, Observer {

            it.getDataIfSuccessful()?.let {


                singlePrescriptionDTO = PrescriptionDTO(nre = "${it.nre}",
                    priority = SimpleGenericDTO(it.priorita?.id),
                    dateOfCompletion = "${viewModel?.dateConvert(
                        "${it.dateOfCompletion}",
                        "yyyy-MM-dd"
                    )}",
                    doctor = PrescriptionDTO.doctorDTO(
                        "${it.doctor?.id}",
                        SimpleGenericDTO(it.doctorType?.id)
                    ),
                    compliationType = GenericDTO(
                        id = it.compliationType?.id,
                        name = it.compliationType?.name
                    ),
                    moduleType = GenericDTO(id = it.moduleType?.id, name = it.moduleType?.name)
                )


                exemptionID = "${it.exemption?.id}"
                prescriptionID = "${it.nre}"

                // Clearing first keeps a repeated emission from listing the same services twice.
                serviceList.clear()
                it.details.orEmpty().forEach {
                    serviceList.add("${it.service?.name}")
                }

                // For the names ["A", "B"], joining gives "A,B" and the replace gives "A\nB", so
                // each service is on its own line.
                binding?.tvServiceList?.text =
                    serviceList.joinToString(",").replace(",", "\n")
            }

        })

        viewModel!!.prescriptionInfo.observe(viewLifecycleOwner, Observer {

            it.getDataIfSuccessful()?.let {

                // Entries are rebuilt on each emission, so a repeat emission from the shared
                // view model replaces the extra services rather than adding them again.
                this@ConfirmReservationFragment.extraservices.clear()
                it.content.orEmpty().forEach {

                    // This local val has the same name as the field, so the field is reached
                    // through this@ConfirmReservationFragment below.
                    val extraservices = ExtraServiesDTO(
                        id = SimpleGenericDTO("${it.service?.id}"),
                        requestId = SimpleGenericDTO("${it.requestId}"),
                        directEntry = it.directEntry!!,
                        prescription = ExtraServiesDTO.PrescriptionDTO(
                            "${it.service?.prescription?.nre}",
                            SimpleGenericDTO("${it.service?.prescription?.priority?.id}"),
                            SimpleGenericDTO("${it.service?.prescription?.exemption?.id}")
                        )
                    )

                    this@ConfirmReservationFragment.extraservices.addAll(
                        listOf(
                            extraservices
                        )
                    )
                }


            }

        })

        // Keeps the id of the locked slot, to be sent with the booking confirmation
        viewModel?.lockVaccineSlot?.observe(viewLifecycleOwner) {
            // Loading shows the progress indicator, and Error and Success both dismiss it; only
            // Success sets lockId.
            when (it) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    progress?.dismiss()

                    activity?.let { }
                }
                is Response.Success -> {
                    lockId = "${it.data.id}"

                    progress?.dismiss()
                }
            }
        }



        binding?.btnConfirmReservation?.apply {

            // The button starts enabled whatever state the data is in; the guard inside the click
            // handler stops a request before the prescription has arrived.
            isEnabled = true
            isClickable = true

            // singlePrescriptionDTO is lateinit, so a click before prescriptionDetails has
            // succeeded is ignored.
            setSafeOnClickListener {
                if (!this@ConfirmReservationFragment::singlePrescriptionDTO.isInitialized) return@setSafeOnClickListener


                // Each referenced entity becomes its own map with a single "id" key, which gives
                // the nested shape that the request map carries.
                val type = HashMap<String, Any>()
                type.put("id", typeID)

                val supplyMode = HashMap<String, Any>()
                supplyMode.put("id", supplyModeID)

                val service = HashMap<String, Any>()
                service.put("id", serviceID)

                val diary = HashMap<String, Any>()
                diary.put("id", diaryID)

                val person = HashMap<String, Any>()
                person.put("id", personID)

                val timeband = HashMap<String, Any>()
                timeband.put("id", timebandID)

                val priority = HashMap<String, Any>()
                priority.put("id", "0")

                val prescription = HashMap<String, Any?>()
                prescription.put("nre", singlePrescriptionDTO.nre)
                prescription.put("priority", singlePrescriptionDTO.priority)
                prescription.put("dateOfCompletion", singlePrescriptionDTO.dateOfCompletion)
                prescription.put("doctor", singlePrescriptionDTO.doctor)
                prescription.put("compliationType", singlePrescriptionDTO.compliationType)
                prescription.put("moduleType", singlePrescriptionDTO.moduleType)

                val exemption = HashMap<String, Any>()
                exemption.put("id", exemptionID)


                // mainHashmap is a field, so every click overwrites the same keys with the current
                // field values. If lockVaccineSlot has not succeeded yet, for example, lockId is
                // still "" and is sent that way.
                mainHashmap.put("lockId", lockId)
                mainHashmap.put("type", type)
                mainHashmap.put("supplyMode", supplyMode)
                mainHashmap.put("service", service)
                mainHashmap.put("diary", diary)
                mainHashmap.put("person", person)
                mainHashmap.put("processId", processID)
                mainHashmap.put("requestId", requestID)
                mainHashmap.put("startTime", startTime)
                mainHashmap.put("timeband", timeband)
                mainHashmap.put("prescription", prescription)
                mainHashmap.put("exemption", exemption)
                // The map stores a reference to the list, so a later prescriptionInfo emission
                // that rebuilds extraservices also changes what this map holds.
                mainHashmap.put("extraServices", extraservices)

                viewModel?.getBookingConfirmation(mainHashmap)
            }
        }





        // A null emission is skipped; otherwise these ids fill the fields the click handler reads,
        // and typeID is always set to "0".
        viewModel!!.dataConfirmReservation.observe(viewLifecycleOwner, Observer { it ->
            it?.let {

                typeID = "0"
                supplyModeID = "${it.supplyMode?.id}"
                serviceID = "${it.service?.id}"
                diaryID = "${it.diary?.id}"
                timebandID = "${it.timeband?.id}"
                requestID = "${it.requestId}"
                startTime = "${it.date}"

                binding?.apply {


                    // In the pattern, "yyyy" is the calendar year; "YYYY" would be the week-based
                    // year, which can differ near New Year.
                    tvDate.text = viewModel!!.dateConvert(
                        "${it.date}",
                        "EEE dd MMMM yyyy -  HH:mm"
                    )
                    tvPlace.text = "${it.hospital?.name}"
                    // The address field is always cleared; only the hospital name is shown.
                    tvAddress.text = ""

                }
            }
        })

    }

    /**
     * These fields start empty and are set only by the observers above; the click handler reads
     * them when it builds the request.
     */
    var typeID: String = ""
    var supplyModeID: String = ""
    var serviceID: String = ""
    var diaryID: String = ""
    var personID: String = ""
    var timebandID: String = ""
    var prescriptionID: String = ""
    var exemptionID: String = ""
    var processID: String = ""
    var requestID: String = ""
    var startTime: String = ""
    var lockId: String = ""


    /**
     * One map is kept for the life of the fragment instance and filled again on each confirm
     * click.
     */
    var mainHashmap = HashMap<String, Any>()
    var extraservices = arrayListOf<ExtraServiesDTO>()

    override fun onStop() {
        super.onStop()
        // Dismisses any progress indicator left showing by a Loading lock response, so it does not
        // stay up after the fragment stops.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Drops the view references once the view is gone; later binding?. calls then do nothing.
        binding = null
        super.onDestroyView()
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Delegates to the shared view model; if onViewCreated has not yet set it, nothing is
        // saved.
        viewModel?.saveAuthState(authState, cipher)
    }


override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
    // Runs in the view lifecycle scope, so it is cancelled with the view; it signals the forced
    // logout before requesting the logout.
    viewLifecycleOwner.lifecycleScope.launch {
        viewModel?.let {
            it.signalForcedLogout(true)
            it.requestLogout()
        }
    }
}


companion object {

    @JvmStatic
    fun newInstance(): ConfirmReservationFragment {
        return ConfirmReservationFragment()
    }

    /**
     * Class.toString prefixes the name with "class ", so the tag is "class " followed by the fully
     * qualified class name.
     */
    val TAG = ConfirmReservationFragment::class.java.toString()
}
}
