/*
 * Binds a fiscal number to the use case's repository so the patient lookup can run later with no
 * arguments.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal class PatientResponseFetchBlock(
    private val useCase: DriveInBookingUseCaseImpl,
    private val fiscalNumber: String,
) {

    /**
     * Each call makes a new lookup; nothing is cached here.
     */
    suspend fun invoke(): NetworkResource<ResponseDriveInPatientDTO, CupErrorResponse> =
        useCase.driveInBookingRepository.getPatient(fiscalNumber)
}
