/*
 * Declares the operations behind booking a drive-in slot: listing drive-ins, loading prescription
 * info, querying and booking slots, sending a password, fetching or deleting a booking, and
 * geocoding an address. Every operation returns a cold Flow. All but the geocoding call wrap their
 * result in a Response typed with the error DTO of the backend involved. getAvailableSlots takes a
 * DriveIn list of the type getAll emits.
 */
package it.dorveto.rlgeoapp.domain.usecases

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

import kotlinx.coroutines.flow.Flow

interface DriveInBookingUseCase {
    companion object {
        const val BOOKINGS_FOLDER = "bookings"
    }

    /**
     * currentPosition may be null, so implementations must handle an unknown location.
     */
    fun getAll(currentPosition: LatLng?): Flow<Response<List<DriveIn>, MapsErrorResponse>>

    fun loadPrescriptionInfo(fiscalNumber: String, nre: String): Flow<Response<CovidTamponPrescriptionInfo, CupErrorResponse>>

    fun getAvailableSlots(
        patient: Patient, prescription: Prescription, driveInList: List<DriveIn>
   ): Flow<Response<DriveInBookingData, CupErrorResponse>>

    /**
     * Errors here are typed as DorveToErrorResponse, unlike the CupErrorResponse used by the slot
     * and booking calls.
     */
    fun sendPassword(processId: String): Flow<Response<String, DorveToErrorResponse>>

    fun bookSlot(
        patient: Patient,
        prescription: Prescription,
        availableSlot: AvailableSlotItem,
        processId: String,
        phoneNumber: String
    ): Flow<Response<DriveInBooking, CupErrorResponse>>

    fun getBookingData(id: String): Flow<Response<String, CupErrorResponse>>

    /**
     * Success is reported as a Boolean value rather than as the deleted booking.
     */
    fun deleteBooking(reservationId: String): Flow<Response<Boolean, CupErrorResponse>>

    /**
     * Unlike the other methods, this emits a bare nullable LatLng with no Response wrapper or
     * error type.
     */
    fun getLocationFromAddress(address: String): Flow<LatLng?>
}
