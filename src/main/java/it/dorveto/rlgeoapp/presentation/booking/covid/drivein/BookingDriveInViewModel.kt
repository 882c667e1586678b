/*
 * Runs the drive-in swab booking flow for the screens that observe it. Each public action launches
 * a use-case flow in viewModelScope, emits Loading first, and posts every emission to its own
 * LiveData. Exceptions in a flow are only logged. The nullable result LiveData fields are shared
 * state: starting an earlier step posts null to the results of later steps, so observers do not
 * see values left from a previous attempt. Geocoding keeps a single running job, so a newer
 * address request replaces an older one.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.CovidTamponPrescriptionInfo
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.DriveInBooking
import it.dorveto.rlgeoapp.domain.models.DriveInBookingData
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.InsertionMethod
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.DriveInBookingUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class BookingDriveInViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    private val driveInBookingUseCase: DriveInBookingUseCase
) : AuthenticatedViewModel(application, authenticationManager) {

    /**
     * Holds the coroutine of the latest getLocation call so the next call can cancel it. It is
     * null when no request has been started or after cancellation.
     */
    private var geoCodingJob : Job? = null

    private val _method = MutableLiveData<InsertionMethod>()
    val method : LiveData<InsertionMethod> = _method

    /**
     * The mutable holders are internal rather than private, so code in the same module can post to
     * them directly, not only this class.
     */
    internal val _tamponPrescriptionInfo = MutableLiveData<Response<CovidTamponPrescriptionInfo, CupErrorResponse>?>()
    val tamponPrescriptionInfo : LiveData<Response<CovidTamponPrescriptionInfo, CupErrorResponse>?> = _tamponPrescriptionInfo

    internal val _bookingDeletion = MutableLiveData<Response<Boolean, CupErrorResponse>?>()
    val bookingDeletion : LiveData<Response<Boolean, CupErrorResponse>?> = _bookingDeletion

    internal val _bookingData = MutableLiveData<Response<String, CupErrorResponse>?>()
    val bookingData : LiveData<Response<String, CupErrorResponse>?> = _bookingData

    private val _reservationId = MutableLiveData<String?>()
    val reservationId : LiveData<String?> = _reservationId

    internal val _driveInList = MutableLiveData<Response<List<DriveIn>, MapsErrorResponse>?>()
    val driveInList : LiveData<Response<List<DriveIn>, MapsErrorResponse>?> = _driveInList

    internal val _availableSlotsData = MutableLiveData<Response<DriveInBookingData, CupErrorResponse>?>()
    val availableSlotsData : LiveData<Response<DriveInBookingData, CupErrorResponse>?> = _availableSlotsData

    internal val _bookedSlot = MutableLiveData<Response<DriveInBooking, CupErrorResponse>?>()
    val bookedSlot : LiveData<Response<DriveInBooking, CupErrorResponse>?> = _bookedSlot

    internal val _passwordSent = MutableLiveData<Response<String, DorveToErrorResponse>?>()
    val passwordSent : LiveData<Response<String, DorveToErrorResponse>?> = _passwordSent

    internal val _location = MutableLiveData<LatLng>()
    val location : LiveData<LatLng> = _location

    /**
     * Posts null to every nullable result before publishing the new method, so a method switch
     * starts from an empty flow. _location is not reset because its type does not allow null.
     */
    fun chooseMethod(method: InsertionMethod) {
        _tamponPrescriptionInfo.postValue(null)
        _availableSlotsData.postValue(null)
        _passwordSent.postValue(null)
        _bookedSlot.postValue(null)
        _bookingData.postValue(null)
        _bookingDeletion.postValue(null)
        _reservationId.postValue(null)
        _driveInList.postValue(null)
        _method.postValue(method)
    }

    /**
     * No explicit reset is needed here because the Loading emitted by onStart replaces the
     * previous prescription result. If the flow throws, the value stays at whatever was last
     * posted.
     */
    fun submitPrescription(fiscalNumber: String, nre: String) {
        viewModelScope.launch {
            driveInBookingUseCase.loadPrescriptionInfo(fiscalNumber, nre)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _tamponPrescriptionInfo.postValue(it) }
        }
    }

    /**
     * Posts null to the slot, booked-slot and previous deletion results before deleting. Observers
     * then see null, Loading, and finally the outcome.
     */
    fun deleteBooking(reservationId: String) {
        _availableSlotsData.postValue(null)
        _bookedSlot.postValue(null)
        _bookingDeletion.postValue(null)
        viewModelScope.launch {
            driveInBookingUseCase.deleteBooking(reservationId)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _bookingDeletion.postValue(it) }
        }
    }

    /**
     * Loads the booking details for the given id into bookingData. Unlike the other steps, it does
     * not clear any other result.
     */
    fun getBookingData(id: String) {
        viewModelScope.launch {
            driveInBookingUseCase.getBookingData(id)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _bookingData.postValue(it) }
        }
    }

    /**
     * Only publishes the id for observers. It makes no request and clears nothing.
     */
    fun showBookedData(reservationId: String) {
        _reservationId.postValue(reservationId)
    }

    /**
     * The position may be null and is passed unchanged to the use case. Slot, password and booking
     * results are cleared, but the previous drive-in list stays until Loading replaces it.
     */
    fun getDriveInList(
        position: LatLng?
    ) {
        _availableSlotsData.postValue(null)
        _passwordSent.postValue(null)
        _bookedSlot.postValue(null)
        viewModelScope.launch {
            driveInBookingUseCase.getAll(position)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _driveInList.postValue(it) }
        }

    }

    /**
     * Clears only the password and booking results that depend on a chosen slot. The drive-in list
     * is kept, so the user can pick again from it.
     */
    fun getAvailableSlots(
        patient: Patient,
        prescription: Prescription,
        driveInList: List<DriveIn>
    ) {
        _passwordSent.postValue(null)
        _bookedSlot.postValue(null)
        viewModelScope.launch {
            driveInBookingUseCase.getAvailableSlots(patient, prescription, driveInList)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _availableSlotsData.postValue(it) }
       }
    }

    /**
     * Clears any earlier password or booking outcome, so each booking attempt is observed from
     * null through Loading to its result.
     */
    fun bookSlot(
        patient: Patient,
        prescription: Prescription,
        availableSlot: AvailableSlotItem,
        processId: String,
        phoneNumber: String
    ) {
        _passwordSent.postValue(null)
        _bookedSlot.postValue(null)
        viewModelScope.launch {
            driveInBookingUseCase.bookSlot(patient, prescription, availableSlot, processId, phoneNumber)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _bookedSlot.postValue(it) }
        }
    }

    /**
     * Can be called again for the same processId. Each call first posts null, so observers see a
     * fresh sequence.
     */
    fun sendPassword(processId: String) {
        _passwordSent.postValue(null)
        viewModelScope.launch {
            driveInBookingUseCase.sendPassword(processId)
                .onStart { emit(Response.Loading()) }
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _passwordSent.postValue(it) }
        }
    }

    fun getLocation(address: String) {
        // Only the latest geocoding request is kept running
        cancelGeoCodingLocation()

        // No Loading is emitted here, and _location changes only when a coordinate is emitted. A
        // failed or cancelled lookup leaves the last location in place.
        geoCodingJob = viewModelScope.launch {
            driveInBookingUseCase.getLocationFromAddress(address)
                .catch { e -> Log.e(TAG, e.message, e) }
                .collect { _location.postValue(it) }
        }
    }

    /**
     * Setting the field to null after cancel marks that no geocoding job is tracked any more.
     */
    private fun cancelGeoCodingLocation() {
        geoCodingJob?.cancel()
        geoCodingJob = null
    }

    companion object {
        /**
         * Class.toString adds a prefix, so the tag reads "class
         * it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel".
         */
        internal val TAG = BookingDriveInViewModel::class.java.toString()
    }
}
