/*
 * Runs the site availability lookup as a coroutine that the caller can await later.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class AvailabilityForSiteDeferred(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val parameters: Map<String, Any?>
    ) {
    /**
     * The async job starts at once in the given scope and runs AvailabilityForSiteRequest; the
     * caller gets the Deferred back immediately and awaits it later.
     */
    suspend operator fun invoke(scope: CoroutineScope): Deferred<NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse>> = scope.async {
    AvailabilityForSiteRequest(useCase, parameters)() }
}
