/*
 * Holds one reservation id and, when executed, asks the use case's repository to delete that
 * booking, returning its NetworkResource unchanged.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal class DeleteBookingResponseRequest(
    private val useCase: DriveInBookingUseCaseImpl,
    private val reservationId: String,
) {
    suspend fun execute():NetworkResource<ResponseDriveInCancelBookingDTO, CupErrorResponse>{
        return useCase.driveInBookingRepository.deleteBooking( reservationId )
    }
}
