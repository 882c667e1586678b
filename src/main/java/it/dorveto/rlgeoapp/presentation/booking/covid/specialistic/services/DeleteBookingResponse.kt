/*
 * Starts the cancellation request as a deferred coroutine in the receiver scope, so the caller can
 * run it alongside other work and await its result.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.deleteBookingResponse(
    useCase: BookCovidAppointmentUseCaseImpl,
    id: String, body: RequestDriveInCancelBookingDTO) = async {
    useCase.deleteBookingRequest(id, body)
}
