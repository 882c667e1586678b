/*
 * Starts fetchRemoveBookingProcess as a coroutine in the caller's scope and returns its Deferred,
 * so the request can run alongside other work.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun BookCovidAppointmentUseCaseImpl.fetchRemoveBookingProcessAsync(
    coroutineScope: CoroutineScope,
    processID: String
): Deferred<NetworkResource<ResponseProcessIdDTO, CupErrorResponse>> = coroutineScope.async {
    // The result, or any exception thrown here, reaches callers through await.
    fetchRemoveBookingProcess(processID)
}
