/*
 * Starts fetchSiteAvailability in the caller-supplied scope and returns its Deferred, so several
 * availability requests can run at once.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun BookCovidAppointmentUseCaseImpl.fetchSiteAvailabilityAsync(
    coroutineScope: CoroutineScope,
    parameters: Map<String, Any?>
): Deferred<NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse>> = coroutineScope.async {
    // Awaiting the Deferred yields this result or rethrows an exception raised here.
    fetchSiteAvailability(parameters)
}
