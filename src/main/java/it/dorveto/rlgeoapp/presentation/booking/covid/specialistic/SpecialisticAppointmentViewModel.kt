/*
 * Drives the specialist Covid appointment booking screens: patient and prescription lookup,
 * process id, site and time-slot availability, slot lock and unlock, confirmation, PDF and
 * cancellation. Nearly every request method launches a coroutine in viewModelScope, collects the
 * matching flow from BookCovidAppointmentUseCase and posts each emitted Response into a private
 * MutableLiveData, which the UI observes through a read-only LiveData. The empty catch on each
 * flow swallows any exception, so observers then get no new value for that call. The setNull
 * methods post null to chosen results so that a new search step starts from empty data. Two UI
 * helpers sit alongside: a UTC date reformatter and a non-cancelable alert dialog.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentUseCase
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * The application and authenticationManager only pass through to AuthenticatedViewModel; every
 * network result here comes from bookCovidAppointmentUseCase.
 */
class SpecialisticAppointmentViewModel constructor(
    application: Application,
    authenticationManager: AuthenticationManager,
    private val bookCovidAppointmentUseCase: BookCovidAppointmentUseCase
): AuthenticatedViewModel(application, authenticationManager)  {

    private val _headerTag= MutableLiveData<BookCovidDriveInAppointmentStep>()
    val headerTag: LiveData<BookCovidDriveInAppointmentStep> = _headerTag
    /**
     * postValue hands the value to the main thread later, so reading headerTag.value right after
     * this call may still return the previous step.
     */
    fun chooseMethod(method: BookCovidDriveInAppointmentStep){
        _headerTag.postValue(method)
    }
     /**
     * patient lookup by fiscal code
     * **/
    internal val _patientInfo= MutableLiveData<Response<ResponseDriveInPatientDTO, CupErrorResponse>>()
    val patientInfoInfo: LiveData<Response<ResponseDriveInPatientDTO, CupErrorResponse>> = _patientInfo

    /**
     * Looks up the patient through getPatient(fiscalCode, view), not a prescription; each emitted
     * Response replaces the last value in _patientInfo.
     */
    fun submitPrescription(fiscalCode: String, view: String){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getPatient(fiscalCode,view)
                .onStart { }
                .catch { }
                .collect { _patientInfo.postValue(it) }
        }
    }

     /**
     * prescription state lookup
     * */
    internal val _prescriptionInfo=MutableLiveData<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>()
    val prescriptionInfo: LiveData<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> =_prescriptionInfo

    /**
     * Each Response emitted for the nre and patientId pair is posted to _prescriptionInfo, and
     * only the latest one stays visible to observers.
     */
    fun getPrescriptionState(nre: String, patientId:String){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getPrescriptionState(nre, patientId)
                .onStart { }
                .catch { }
                .collect { _prescriptionInfo.postValue(it) }
        }
    }

    //get prescription details
    internal val _prescriptionDetails=MutableLiveData<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>()
    val prescriptionDetails: LiveData<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>> =_prescriptionDetails

    /**
     * Same pattern as getPrescriptionState, but the results go to _prescriptionDetails, so both
     * lookups can be observed independently.
     */
    fun getPrescriptionDetails(nre: String, patientId:String){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getPrescriptionDetails(nre, patientId)
                .onStart { }
                .catch { }
                .collect { _prescriptionDetails.postValue(it) }
        }
    }

     /**
     * get process id
     * */
    internal val _processID= MutableLiveData<Response<ResponseProcessIdDTO, CupErrorResponse>>()
    val processID: LiveData<Response<ResponseProcessIdDTO, CupErrorResponse>> = _processID
    /**
     * The process id result is kept until setNullSiteAbosulute posts null over it.
     */
    fun getProcessID(personId: String){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getProcessId(personId)
                .onStart { }
                .catch { }
                .collect { _processID.postValue(it) }
        }
    }

    // the result of the removal is not kept
    fun getRemoveBookingProcess(processId: String){
        // The empty collect is still needed as the terminal operator that runs the flow; without
        // it the removal request would not run, and every emission is discarded.
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getRemoveBookingProcess(processId)
                .onStart { }
                .catch { }
                .collect { }
        }
    }


     /**
     * site availability
     * **/
    internal val _siteAvailability= MutableLiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>()
    val siteAvailability: LiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> = _siteAvailability

    /**
     * The parameter map goes to the use case unchanged; building it is the caller's job.
     */
    fun getSiteAvailability(parameters: Map<String,Any>){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getSiteAvailability(parameters)
                .onStart { }
                .catch { }
                .collect { _siteAvailability.postValue(it) }
        }
    }
    /**
     * choose another site
     * **/
    internal val _otherSiteAvailability= MutableLiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>()
    val otherSiteAvailability: LiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> =_otherSiteAvailability

    /**
     * Kept in its own LiveData so that a search at another site does not overwrite the main result
     * in _siteAvailability.
     */
    fun getOtherSiteAvailability(parameters: Map<String,Any>){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getOtherSiteAvailability(parameters)
                .onStart { }
                .catch { }
                .collect { _otherSiteAvailability.postValue(it) }
        }
    }

    /**
     * Both other-site results and the single-site availability are posted as null, so their
     * observers receive null and must handle it before reading the Response.
     */
    fun setNullOtherSiteData(){
        _otherSiteAvailability.postValue(null)
        _availabilityForSite.postValue(null)
    }

    /**
     * get site details
     * **/
    internal val _availabilityForSite=MutableLiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>()
    val availabilityForSite: LiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> =_availabilityForSite

    /**
     * The result is cleared both by setNullOtherSiteData and by setNullSearchSite.
     */
    fun getAvailabilityForSite(parameters: Map<String,Any>){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getAvailabilityForSite(parameters)
                .onStart { }
                .catch { }
                .collect { _availabilityForSite.postValue(it) }
        }
    }

    /**
     * get time slots of a site
     * **/
    internal val _availabilityForSiteTimeSlot=MutableLiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>()
    val availabilityForSiteTimeSlot: LiveData<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> =_availabilityForSiteTimeSlot

    /**
     * Time-slot results have a LiveData of their own, and no setNull method here clears them.
     */
    fun getAvailabilityForSiteTimeSlot(parameters: Map<String,Any>){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getAvailabilityForSiteTimeSlot(parameters)
                .onStart { }
                .catch { }
                .collect { _availabilityForSiteTimeSlot.postValue(it) }
        }
    }

    /**
     * lock the selected time slot
     * **/
    internal val _lockVaccineSlot= MutableLiveData<Response<SimpleGenericDTO, CupErrorResponse>>()
    val lockVaccineSlot: LiveData<Response<SimpleGenericDTO, CupErrorResponse>> = _lockVaccineSlot

    /**
     * Locks the chosen slot under the given processId; the Response carries only a
     * SimpleGenericDTO.
     */
    fun getLockCovidVaccineSlot(processId: String,request: PreBookingDTO) {
        viewModelScope.launch {
            bookCovidAppointmentUseCase
                .getLockCovidVaccineSlot(processId,request)
                .onStart { }
                .catch { }
                .collect { _lockVaccineSlot.postValue(it) }
        }
    }
    /**
     * booking confirmation
     * **/
    internal val _bookingConfirmation= MutableLiveData<Response<BookingConfirmantionDTO, CupErrorResponse>>()
    val bookingConfirmation: LiveData<Response<BookingConfirmantionDTO, CupErrorResponse>> = _bookingConfirmation

    /**
     * The confirmation body is a free-form map; its keys are set by the caller, not checked here.
     */
    fun getBookingConfirmation(requestBody: Map<String,Any>){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getBookingConfirmation(requestBody)
                .onStart { }
                .catch { }
                .collect { _bookingConfirmation.postValue(it) }
        }
    }

    /**
     * Public and mutable, with no writer in this class, so the UI sets the reservation being
     * confirmed directly.
     */
    val _dataConfirmReservation=MutableLiveData<ResponseAvailableSlotsDTO.ContentDTO>()
    val dataConfirmReservation: LiveData<ResponseAvailableSlotsDTO.ContentDTO> = _dataConfirmReservation


    /**
     * Like _dataConfirmReservation, this is written only from outside the ViewModel.
     */
    val _availibility=MutableLiveData<ResponseAvailableSlotsDTO.ContentDTO>()
    val availibility: LiveData<ResponseAvailableSlotsDTO.ContentDTO> = _availibility
    /**
     * Clears the main site search and the process id together, so observers of both get null in
     * the same round of posts.
     */
    fun setNullSiteAbosulute(){
        _siteAvailability.postValue(null)
        _processID.postValue(null)
    }
    /**
     * Clears only the single-site result and leaves _otherSiteAvailability as it is.
     */
    fun setNullSearchSite(){
        _availabilityForSite.postValue(null)
    }

    /**
     * The PDF arrives as a String inside the Response; how it is encoded depends on the use case.
     */
    internal val _pdfbookingData= MutableLiveData<Response<String, CupErrorResponse>>()
    val pdfbookingData: LiveData<Response<String, CupErrorResponse>> =_pdfbookingData

    fun getPDFBookingConfirmation(processId: String){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getPDFBookingConfirmation(processId)
                .onStart { }
                .catch { }
                .collect { _pdfbookingData.postValue(it) }
        }
    }

    internal val _deleteBooking=MutableLiveData<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>()
    val deleteBooking: LiveData<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> =_deleteBooking

    /**
     * The cancellation result reuses the prescription-history DTO type but goes to its own
     * LiveData, apart from _prescriptionInfo.
     */
    fun getDeleteBooking(id: String, requestCancelBookingBody: RequestDriveInCancelBookingDTO){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getDeleteBooking(id, requestCancelBookingBody)
                .onStart { }
                .catch { }
                .collect { _deleteBooking.postValue(it) }
        }
    }

    internal val _confirmInputField=MutableLiveData<Response<BookingConfirmantionDTO, CupErrorResponse>>()
    val confirmInputField: LiveData<Response<BookingConfirmantionDTO, CupErrorResponse>> =_confirmInputField

    /**
     * The result shares BookingConfirmantionDTO with getBookingConfirmation but is posted to
     * _confirmInputField, so the two never overwrite each other.
     */
    fun getAddConfirmInput(id: String,confirmInputFieldDTO: ConfirmInputFieldDTO){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getAddConfirmInput(id, confirmInputFieldDTO)
                .onStart { }
                .catch { }
                .collect { _confirmInputField.postValue(it) }
        }
    }

    internal val _unlockVaccineSlot= MutableLiveData<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>>()
    val unlockVaccineSlot: LiveData<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> = _unlockVaccineSlot

    /**
     * Needs both the processId and the lockId of a slot locked before; the Boolean-style DTO
     * reports the outcome.
     */
    fun getUnlockCovidVaccineSlot(processId: String,lockId: String){
        viewModelScope.launch {
            bookCovidAppointmentUseCase.getUnlockCovidVaccineSlot(processId, lockId)
                .onStart { }
                .catch { }
                .collect { _unlockVaccineSlot.postValue(it) }
        }
    }

    // filter time slot
    val _filterTimeSlot=MutableLiveData<List<ResponseAvailableSlotsDTO.ContentDTO>>()
    /**
     * Nothing in this class writes _filterTimeSlot, so the list comes from outside.
     */
    val filterTimeSlot: LiveData<List<ResponseAvailableSlotsDTO.ContentDTO>> = _filterTimeSlot

     /**
      * Parses a UTC timestamp and formats it in the device's default time zone with Italian month
      * and day names. For example, "2021-05-10T08:30:00Z" with outFormat "dd/MM/yyyy HH:mm" on a
      * device at UTC+2 gives "10/05/2021 10:30".
      */
     fun dateConvert(date: String, outFormat: String): String {
        val strCurrentDate = date
        // The pattern has no fractional seconds, so input such as "2021-05-10T08:30:00.000Z" fails
        // and parse throws ParseException to the caller.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val newDate: Date = format.parse(strCurrentDate)
        val formattedDate: String = SimpleDateFormat(outFormat ,Locale.ITALY).format(newDate)
        return formattedDate
    }

    // show alert custom
    fun showServiceAlert(title: String,message: String, context: Context, isBack: Boolean=false) {
        // The dialog is built from the context passed in, not the Application, so that context
        // must be able to host a window.
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        // On OK the dialog is dismissed first, and then, only when isBack is true, MainActivity is
        // started from the same context.
        builder.setPositiveButton(R.string.ok_button) { di, _ ->
            di.dismiss()
            if (isBack){
                context.startActivity(Intent(context, MainActivity::class.java))
            }
        }

        val alertDialog: AlertDialog = builder.create()
        // With cancel off, back and outside touches are ignored, so the OK button is the only way
        // to close the dialog.
        alertDialog.setCancelable(false)
        val window = alertDialog.window
        // The window type is set before show(), while the window has not yet been added.
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        alertDialog.show()
    }

    companion object{
        /**
         * Class.toString adds a "class " prefix, so TAG reads "class
         * it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel".
         */
        internal val TAG: String = SpecialisticAppointmentViewModel::class.java.toString()
    }
}
