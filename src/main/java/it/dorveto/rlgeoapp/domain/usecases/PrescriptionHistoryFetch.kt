/*
 * Starts the prescription history lookup as a coroutine in the caller's scope, so it can run
 * alongside other requests and be awaited later.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.DriveInBookingRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The Deferred yields the repository's NetworkResource as returned by verifyPrescription, with no
 * mapping.
 */
internal fun CoroutineScope.fetchPrescriptionHistory(
    repository: DriveInBookingRepository, nre: String, patientId: String
): Deferred<NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> = async {
    repository.verifyPrescription(nre, patientId)
}
