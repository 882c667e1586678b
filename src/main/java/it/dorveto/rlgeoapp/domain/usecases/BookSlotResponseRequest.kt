/*
 * Bundles the arguments of one slot booking and forwards them, in the same order, to the use
 * case's driveInBookingRepository when executed.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription

internal class BookSlotResponseRequest(
    private val useCase: DriveInBookingUseCaseImpl,
    private val patient: Patient,
    private val prescription: Prescription,
    private val availableSlot: AvailableSlotItem,
    private val processId: String,
    private val phoneNumber: String
) {
    /**
     * Each call asks the repository again and returns its NetworkResource unchanged, with no
     * caching or error mapping.
     */
    suspend fun execute(): NetworkResource<ResponseBookingDTO, CupErrorResponse> {
        return useCase.driveInBookingRepository.bookSlot(
            patient, prescription, availableSlot, processId, phoneNumber
        )
    }
}
