/*
 * Starts a booking-confirmation repository call concurrently on a caller-supplied coroutine scope
 * and hands back its pending network result.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class BookingConfirmationAsync(
    private val impl: BookCovidAppointmentUseCaseImpl,
    private val requestBody: Map<String, Any?>
) : suspend CoroutineScope.() -> Deferred<NetworkResource<BookingConfirmantionDTO, CupErrorResponse>> {
    /**
     * Returns without awaiting; the caller awaits the Deferred, and cancelling the given scope
     * cancels the request.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.async {
        impl.bookCovidAppointmentRepository.getBookingConfirmation(requestBody)
    }
}
