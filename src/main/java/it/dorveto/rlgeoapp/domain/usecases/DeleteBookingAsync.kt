/*
 * Runs a booking deletion concurrently by wrapping a DeleteBookingRequest in async inside the
 * caller's CoroutineScope; awaiting the returned Deferred gives the repository's network resource.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineDeleteBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class DeleteBookingAsync(
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val admissionCode: String,
) {
    /**
     * Each call builds a new DeleteBookingRequest for the same admission code.
     */
    fun CoroutineScope.start(): Deferred<NetworkResource<ResponseCovidVaccineDeleteBookingDTO, CupErrorResponse>> =
        async { DeleteBookingRequest(impl, admissionCode).execute() }
}
