/*
 * Deletes one booking through the use case's repository and turns the network result into a
 * Response. Success becomes true, and failure becomes an error that carries the HTTP message and
 * the network error.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class DeleteBookingCoroutine(
    private val useCase: DriveInBookingUseCaseImpl,
    private val reservationId: String
) {
    suspend fun invoke(
        scope: CoroutineScope
    ): Response<Boolean, CupErrorResponse> {
        // Because of the immediate await, invoke returns only after the deletion has finished.
        val deletedResponse = scope.async {
            useCase.driveInBookingRepository.deleteBooking(reservationId)
        }.await()
        return when (deletedResponse) {
            is NetworkResource.Success -> {
                Response.Success(true)
            }
            is NetworkResource.Error -> {
                deletedResponse.let {
                    // When there is no HTTP response, the message falls back to
                    // UNKNOWN_ERROR_MESSAGE.
                    Response.Error(
                        it.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = it.error
                    )
                }
            }
        }
    }
}
