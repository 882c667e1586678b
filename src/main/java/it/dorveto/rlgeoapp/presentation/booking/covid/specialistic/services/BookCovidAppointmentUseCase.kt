/*
 * Declares the calls used while booking an appointment, from patient lookup and slot availability
 * through slot locking, confirmation and cancellation. Every call returns a Flow of Response that
 * carries either its success DTO or a CupErrorResponse. Slot locking, unlocking, the PDF
 * confirmation and process removal are each keyed by a processId string.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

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
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import kotlinx.coroutines.flow.Flow

interface BookCovidAppointmentUseCase {

    fun getPatient(fiscalCode: String, view: String): Flow<Response<ResponseDriveInPatientDTO, CupErrorResponse>>

    /**
     * The availability calls here and below take an untyped parameter map with nullable values, so
     * the key names and value types are not checked at compile time.
     */
    fun getAvailabilityForSite(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>

    fun getAvailabilityForSiteTimeSlot(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>

    fun getProcessId(personId: String): Flow<Response<ResponseProcessIdDTO, CupErrorResponse>>

    fun getBookingConfirmation(requestBody: Map<String, Any?>):
            Flow<Response<BookingConfirmantionDTO, CupErrorResponse>>

    /**
     * On success the confirmation document arrives as a plain String, not a DTO.
     */
    fun getPDFBookingConfirmation(processId: String): Flow<Response<String, CupErrorResponse>>

    /**
     * Unlocking needs both the processId and the lockId of an earlier lock, and reports its
     * outcome as a boolean-style DTO.
     */
    fun getUnlockCovidVaccineSlot(processId: String, lockId: String): Flow<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>>

    fun getLockCovidVaccineSlot(processId: String, request: PreBookingDTO): Flow<Response<SimpleGenericDTO, CupErrorResponse>>

    /**
     * Cancellation answers with the same prescription history DTO that getPrescriptionState
     * returns.
     */
    fun getDeleteBooking(
        id: String,
        requestCancelBookingBody: RequestDriveInCancelBookingDTO
    ): Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>

    fun getPrescriptionState(nre: String, patientId: String):
            Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>

    fun getSiteAvailability(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>

    fun getPrescriptionDetails(nre: String, patientId: String):
            Flow<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>

    fun getOtherSiteAvailability(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>

    /**
     * Adding a confirm input answers with the same confirmation DTO that getBookingConfirmation
     * returns.
     */
    fun getAddConfirmInput(
        id: String,
        confirmInputFieldDTO: ConfirmInputFieldDTO
    ): Flow<Response<BookingConfirmantionDTO, CupErrorResponse>>

    /**
     * Removal answers with the same process id DTO that getProcessId returns.
     */
    fun getRemoveBookingProcess(processID: String): Flow<Response<ResponseProcessIdDTO, CupErrorResponse>>
}
