/*
 * Starts the site time-slot availability lookup as an async job in the given scope, running
 * AvailabilityForSiteTimeSlotRequest, and returns its Deferred at once so several lookups can run
 * concurrently before being awaited.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class AvailabilityForSiteTimeSlotDeferred(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val parameters: Map<String, Any?>
) {
    suspend operator fun invoke(scope: CoroutineScope): Deferred<NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse>> = scope.async {
    AvailabilityForSiteTimeSlotRequest(useCase, parameters)() }
}
