/*
 * Holds one prescription number and one patient id, and on each fetch passes both to the
 * repository reached through the use case, returning its result as is.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

/**
 * No result is kept between calls, so every fetch calls the repository again.
 */
internal class PrescriptionStateRequest(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val nre: String,
    private val patientId: String
) {
    /**
     * Returns the repository result of the prescription state check unchanged. Callers must
     * inspect the NetworkResource themselves.
     */
    suspend fun fetch(): NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse> =
        useCase.bookCovidAppointmentRepository.verifyPrescription(nre, patientId)
}
