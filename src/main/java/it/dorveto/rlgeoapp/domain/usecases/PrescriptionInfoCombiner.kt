/*
 * Merges the patient, prescription and history results into one prescription info result, or
 * returns the first error found when any input failed. On success, the booking status comes from
 * getPrescriptionStatus using the history and prescription data. The id and reservation id come
 * from the first booked history entry.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.PrescriptionHistoryStatus
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.CovidTamponPrescriptionInfo
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.domain.models.Response

internal fun DriveInBookingUseCaseImpl.combinePrescriptionInfo(
    patient: Response<Patient, CupErrorResponse>,
    prescription: Response<Prescription, CupErrorResponse>,
    history: Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>
): Response<CovidTamponPrescriptionInfo, CupErrorResponse> {
    // Prescription errors take precedence over history errors, and history errors over patient
    // errors.
    if (prescription is Response.Error) return prescription
    if (history is Response.Error) return history
    if (patient is Response.Error) return patient
    // These casts rely on the Error checks above; any other Response subtype would throw
    // ClassCastException here.
    val response = (history as Response.Success).data
    val prescriptionData = (prescription as Response.Success).data
    val status = getPrescriptionStatus(
        response,
        prescriptionData
    )
    // If content is null or no entry has the BOOKED status id, item is null and both ids become
    // empty strings.
    val item = response.content?.firstOrNull {
        it.status?.id == PrescriptionHistoryStatus.BOOKED.value
    }
    return Response.Success(
        CovidTamponPrescriptionInfo(
            patient = (patient as Response.Success).data,
            prescription = prescriptionData,
            id = item?.id.orEmpty(),
            reservationId = item?.reservationId.orEmpty(),
            bookingStatus = status
        )
    )
}
