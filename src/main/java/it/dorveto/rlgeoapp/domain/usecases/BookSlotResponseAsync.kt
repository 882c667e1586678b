/*
 * Holds one booking's arguments and runs the booking as a coroutine, handing the actual call to
 * BookSlotResponseRequest in the caller's scope.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class BookSlotResponseAsync(
    private val useCase: DriveInBookingUseCaseImpl,
    private val patient: Patient,
    private val prescription: Prescription,
    private val availableSlot: AvailableSlotItem,
    private val processId: String,
    private val phoneNumber: String
) {
    /**
     * As a member extension, it must be called on a CoroutineScope inside with(instance); async
     * starts the request immediately, and await returns the repository's result or rethrows its
     * failure.
     */
    fun CoroutineScope.bookSlot(): Deferred<NetworkResource<ResponseBookingDTO, CupErrorResponse>> =async {
        BookSlotResponseRequest(
            useCase,
            patient, prescription, availableSlot, processId, phoneNumber
        ).execute()
    }
}
