/*
 * Starts the patient lookup for a fiscal number as an async child of the receiver scope, returning
 * a Deferred that the caller awaits for the patient DTO or a CupErrorResponse.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private fun CoroutineScope.loadPatientResponse(
    useCase: DriveInBookingUseCaseImpl,
    fiscalNumber: String
): Deferred<NetworkResource<ResponseDriveInPatientDTO, CupErrorResponse>> = this.async { PatientResponseFetchBlock(useCase, fiscalNumber).invoke() }
