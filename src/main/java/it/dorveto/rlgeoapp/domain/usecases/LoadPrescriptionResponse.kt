/*
 * Fetches a prescription by nre and patient id through the use case's repository, started
 * asynchronously in the receiver scope so the caller awaits the NetworkResource later.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private fun CoroutineScope.loadPrescriptionResponse(
    useCase: DriveInBookingUseCaseImpl,
    nre: String,
    patientId: String
): Deferred<NetworkResource<ResponseDriveInPrescriptionDTO, CupErrorResponse>> = this.async {
    // The repository's result becomes the Deferred's value unchanged.
    useCase.driveInBookingRepository.getPrescription(nre, patientId)
}
