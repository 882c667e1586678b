/*
 * Drives the screens of a COVID vaccine booking flow by turning calls on
 * CovidVaccineBookingUseCase into LiveData states that the UI observes. Most actions launch a
 * coroutine in viewModelScope, collect a flow from the use case, emit Response.Loading first, turn
 * any thrown exception into Response.Error, and post each value to one MutableLiveData. The flow
 * runs from services and health cards, to the patient, points of service, generic slots, slot lock
 * and confirmation, and then booking. Starting a step clears the LiveData of the steps after it,
 * so that stale results from an earlier choice are not shown. Separate calls cover a booking that
 * already exists: fetching it, deleting it and getting its PDF.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineOperation
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineBookingUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Backing fields marked internal can also be written by other code in the same module, while the
 * private ones change only through the methods of this class.
 */
class BookingCovidVaccineViewModel (
    application: Application,
    authenticationManager: AuthenticationManager,
    internal val covidVaccineBookingUseCase: CovidVaccineBookingUseCase
) : AuthenticatedViewModel(
    application,
    authenticationManager
) {

    companion object {
        /**
         * Class.toString() adds a "class " prefix, so the value is "class " followed by the fully
         * qualified class name, not the simple name.
         */
        internal val TAG = BookingCovidVaccineViewModel::class.java.toString()
    }

    /**
     * Handles to the latest geocoding and directions coroutines, kept so that a new request can
     * cancel the one still running.
     */
    private var geoCodingJob: Job? = null
    private var directionsJob: Job? = null

    /**
     * Every value here goes through postValue, which hands it to the main thread. If several
     * values are posted before the main thread runs, only the last one reaches observers. For
     * example, Loading followed quickly by a result may show up only as the result.
     */
    internal val _services = MutableLiveData<Response<*, *>?>()
    val services: LiveData<Response<*, *>?> get() = _services

    internal val _directions = MutableLiveData<Response<Directions, GoogleErrorResponse>?>()
    val directions: LiveData<Response<Directions, GoogleErrorResponse>?> get() = _directions

    internal val _healthCardList = MutableLiveData<Response<List<HealthCard>, AsurErrorResponse>?>()
    val healthCardList: LiveData<Response<List<HealthCard>, AsurErrorResponse>?> get() =
        _healthCardList

    internal val _privacySettings = MutableLiveData<Response<*, *>?>()
    val privacySettings: LiveData<Response<*, *>?> get() = _privacySettings

    /**
     * Null means no operation is chosen, or that a cleared state was reset.
     */
    private val _operation = MutableLiveData<CovidVaccineOperation?>()
    val operation: LiveData<CovidVaccineOperation?> get() = _operation

    internal val _location = MutableLiveData<LatLng?>()
    val location: LiveData<LatLng?> get() = _location

    internal val _patientInfo = MutableLiveData<Response<Patient, CupErrorResponse>?>()
    val patientInfo: LiveData<Response<Patient, CupErrorResponse>?> get() = _patientInfo

    internal val _pdSList = MutableLiveData<Response<List<CovidVaccinePdS>, CupErrorResponse>?>()
    val pdSList: LiveData<Response<List<CovidVaccinePdS>, CupErrorResponse>?> get() = _pdSList

    private val _pdS = MutableLiveData<CovidVaccinePdS?>()
    val pdS: LiveData<CovidVaccinePdS?> get() = _pdS

    internal val _genericSlotList = MutableLiveData<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>?>()
    val genericSlotList: LiveData<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>?> get() = _genericSlotList

    internal val _lockedSlotList = MutableLiveData<Response<CovidVaccineSlotDetails, CupErrorResponse>?>()
    val lockedSlotList: LiveData<Response<CovidVaccineSlotDetails, CupErrorResponse>?> get() = _lockedSlotList

    internal val _unlockStatus = MutableLiveData<Response<Boolean, CupErrorResponse>?>()
    val unLockStatus: LiveData<Response<Boolean, CupErrorResponse>?> get() = _unlockStatus

    private val _confirmedLockedSlot = MutableLiveData<Boolean?>()
    val confirmedLockedSlot: LiveData<Boolean?> get() = _confirmedLockedSlot

    internal val _bookResult = MutableLiveData<Response<CovidVaccineBook, CupErrorResponse>?>()
    val bookResult: LiveData<Response<CovidVaccineBook, CupErrorResponse>?> get() = _bookResult

    internal val _bookedData = MutableLiveData<Response<List<CovidVaccineBookedData>, CupErrorResponse>?>()
    val bookedData: LiveData<Response<List<CovidVaccineBookedData>, CupErrorResponse>?> get() = _bookedData

    internal val _patient = MutableLiveData<Response<Patient, CupErrorResponse>?>()
    val patient: LiveData<Response<Patient, CupErrorResponse>?> get() = _patient

    internal val _deletedBooking = MutableLiveData<Response<Boolean, CupErrorResponse>?>()
    val deletedBooking: LiveData<Response<Boolean, CupErrorResponse>?> get() = _deletedBooking

    private val _reservationId = MutableLiveData<String?>()
    val reservationId: LiveData<String?> get() = _reservationId

    internal val _fileData = MutableLiveData<Response<String, CupErrorResponse>?>()
    val fileData: LiveData<Response<String, CupErrorResponse>?> get() = _fileData

    /**
     * If the exception message is null, the error message becomes an empty string. The same catch
     * pattern appears in the other fetch methods.
     */
    fun getHealthCardNumber(accessToken: String) {
        viewModelScope.launch {
            covidVaccineBookingUseCase.getHealthCardNumber(accessToken)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _healthCardList.postValue(it) }
        }
    }

    fun getServices() {
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .getServices()
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error<ErrorResponse>(e.message.orEmpty(), e)) }
                .collect { _services.postValue(it) }
        }
    }

    fun getPrivacySettings() {
        viewModelScope.launch {
            covidVaccineBookingUseCase.getPrivacySettings()
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error<ErrorResponse>(e.message.orEmpty(), e)) }
                .collect { _privacySettings.postValue(it) }
        }
    }

    /**
     * Choosing an operation resets every per-operation result, including directions, before the
     * new operation is posted. Each field is a separate LiveData, so each one receives its own
     * null.
     */
    fun chooseOperation(operation: CovidVaccineOperation?) {
        _healthCardList.postValue(null)
        _patient.postValue(null)
        _patientInfo.postValue(null)
        _bookResult.postValue(null)
        _confirmedLockedSlot.postValue(null)
        _reservationId.postValue(null)
        _bookedData.postValue(null)
        _deletedBooking.postValue(null)
        _fileData.postValue(null)
        _directions.postValue(null)
        _operation.postValue(operation)
    }

    /**
     * Clears the point of service list and selection, and the directions, because they depend on
     * the patient being loaded. The result goes to _patientInfo, not to _patient.
     */
    fun loadPatient(fiscalNumber: String, healthCardNumber: String) {
        _pdSList.postValue(null)
        _directions.postValue(null)
        _pdS.postValue(null)
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .loadPatient(fiscalNumber, healthCardNumber)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _patientInfo.postValue(it) }
        }
    }

    fun selectPdS(pdS: CovidVaccinePdS) {
        _pdS.postValue(pdS)
    }

    fun clearSelectedPdS() {
        _pdS.postValue(null)
    }

    /**
     * Clears the slot list, the locked slot, the directions and the selected point of service,
     * because a new list makes all of them out of date.
     */
    fun loadPdS(campaignIdList: List<String>, currentPosition: LatLng?, personId: String) {
        _genericSlotList.postValue(null)
        _directions.postValue(null)
        _lockedSlotList.postValue(null)
        _pdS.postValue(null)
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .loadPdS(campaignIdList, currentPosition, personId)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _pdSList.postValue(it) }
        }
    }

    /**
     * onStart emits nothing, so _pdSList keeps its current value until the refreshed list arrives,
     * with no Loading state shown in between. The cast is unchecked: generic type arguments are
     * erased at runtime, so it never fails on them.
     */
    fun updatePdSAvailability(campaignIdList: List<String>, pdsList: List<CovidVaccinePdS>, personId: String) {
        viewModelScope.launch {
            covidVaccineBookingUseCase.updateAvailableSlot(campaignIdList, pdsList, personId)
                .onStart { }
                .catch { e -> emit(Response.Error<ErrorResponse>(e.message.orEmpty(), e)) }
                .collect { @Suppress("UNCHECKED_CAST") _pdSList.postValue(it as Response<List<CovidVaccinePdS>, CupErrorResponse>) }
        }
    }

    // Any running geocoding request is cancelled before a new one starts
    fun getLocation(address: String) {
        // Only the job is cancelled; the last posted location stays in place.
        cancelGeoCodingLocation()
        // On any exception the flow emits null, so a failed lookup posts a null location rather
        // than an error Response.
        geoCodingJob = viewModelScope.launch {
            covidVaccineBookingUseCase.getLocationFromAddress(address)
                .catch { emit(null) }
                .collect { _location.postValue(it) }
        }
    }

    /**
     * Clears the locked slot and unlock status, so a newly fetched slot list starts without a
     * lock.
     */
    fun getGenericSlotList(pdS: CovidVaccinePdS, patient: Patient) {
        _lockedSlotList.postValue(null)
        _unlockStatus.postValue(null)
        viewModelScope.launch {
            // The use case takes a list of points of service, so the single selection is wrapped
            // in a one-element list, and its campaignId is used.
            covidVaccineBookingUseCase.getGenericSlotList(listOf(pdS), pdS.campaignId, patient.id)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _genericSlotList.postValue(it) }
        }
    }

    /**
     * Clears the booking result and the confirmation flag, so a new lock has to be confirmed again
     * before booking.
     */
    fun lockSlot(patientId: String, campaignId: String, covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination) {
        _bookResult.postValue(null)
        _confirmedLockedSlot.postValue(null)
        viewModelScope.launch {
            covidVaccineBookingUseCase.lockSlot(patientId, campaignId, covidVaccineGenericSlotCombination)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _lockedSlotList.postValue(it) }
        }
    }

    /**
     * The unlock result goes to _unlockStatus. The locked slot details in _lockedSlotList are left
     * unchanged.
     */
    fun unlockSlot(processId: String) {
        viewModelScope.launch {
            covidVaccineBookingUseCase.unlockSlot(processId)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _unlockStatus.postValue(it) }
        }
    }

    /**
     * No request is made here. Only local state changes: the flag becomes true and any earlier
     * booking result is cleared.
     */
    fun confirmLockedSlot() {
        _bookResult.postValue(null)
        _confirmedLockedSlot.postValue(true)
    }

    /**
     * Does not clear _bookResult itself; lockSlot and confirmLockedSlot already reset it before
     * this step.
     */
    fun bookSlot(phoneNumber: String, email: String, campaignId: String, covidVaccineSlotDetails: CovidVaccineSlotDetails) {
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .bookCovidVaccine(phoneNumber, email, campaignId, covidVaccineSlotDetails)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _bookResult.postValue(it) }
        }
    }

    /**
     * Clears any booked data shown for an earlier patient. The patient found here goes to
     * _patient, apart from the _patientInfo used in the booking flow.
     */
    fun getBookedPatient(fiscalNumber: String, healthCardNumber: String) {
        _bookedData.postValue(null)
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .getPatient(fiscalNumber, healthCardNumber)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _patient.postValue(it) }
        }
    }

    /**
     * Clears the PDF content, the deletion result and the reservation id, which all belong to the
     * booked data being replaced.
     */
    fun getBookedData(patientId: String, code: String) {
        _fileData.postValue(null)
        _deletedBooking.postValue(null)
        _reservationId.postValue(null)
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .getBookedData(patientId, code)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _bookedData.postValue(it) }
        }
    }

    /**
     * The deletion result is posted as a Boolean Response in _deletedBooking.
     */
    fun deleteBooking(bookId: String) {
        viewModelScope.launch {
            covidVaccineBookingUseCase.deleteBooking(bookId)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _deletedBooking.postValue(it) }
        }
    }

    /**
     * Sets the reservation chosen from the booked data. getBookedData clears it again.
     */
    fun setReservationId(id: String) {
        _reservationId.postValue(id)
    }

    /**
     * The file content arrives as a String Response in _fileData, which is cleared by
     * getBookedData and chooseOperation.
     */
    fun getBookedPdf(id: String) {
        viewModelScope.launch {
            covidVaccineBookingUseCase
                .getBookedPdf(id)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error(e.message.orEmpty(), e)) }
                .collect { _fileData.postValue(it) }
        }
    }

    /**
     * Unlike updatePdSAvailability, this emits Loading first, so observers of _pdSList see a
     * loading state while distances are recomputed from the new position.
     */
    fun updateDistance(covidVaccinePdSList: List<CovidVaccinePdS>, position: LatLng) {
        viewModelScope.launch {
            covidVaccineBookingUseCase.updateDistance(covidVaccinePdSList, position)
                .onStart { emit(Response.Loading()) }
                .catch { e -> emit(Response.Error<ErrorResponse>(e.message.orEmpty(), e)) }
                .collect { @Suppress("UNCHECKED_CAST") _pdSList.postValue(it as Response<List<CovidVaccinePdS>, CupErrorResponse>) }
        }
    }

    // Only one directions request is kept running at a time
    fun getTrafficInformation(covidVaccinePdS: CovidVaccinePdS, position: LatLng) {
        cancelDirectionsRequest()
        directionsJob = viewModelScope.launch {
            // TrafficInformationLambda is built with the point of service, this view model and the
            // position, and is invoked inside the job, so cancelling directionsJob stops it.
            TrafficInformationLambda(covidVaccinePdS, this@BookingCovidVaccineViewModel, position)()
        }
    }

    /**
     * Unlike the geocoding cancel, this also posts null to _directions, so a directions result
     * stops being shown once cancelled. On the JVM, the java.util.concurrent CancellationException
     * is the same type that coroutines use for cancellation.
     */
    fun cancelDirectionsRequest() {
        directionsJob?.cancel(CancellationException("Directions request canceled"))
        directionsJob = null
        // Posted even when no job was running, so calling this always clears the directions.
        _directions.postValue(null)
    }

    /**
     * Setting the handle to null after cancelling means a later call does not cancel a job that
     * has already finished.
     */
    private fun cancelGeoCodingLocation() {
        geoCodingJob?.cancel()
        geoCodingJob = null
    }

}
