/*
 * Combines two slot responses and a process-id response into one drive-in booking result, passing
 * the first error it meets straight through. The slot responses are checked in order, so an error
 * in availableTimeSlotsRes wins over one in availableSlotsRes. Only when both succeed are their
 * payloads mapped by the use case together with driveInList.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.DriveInBookingData
import it.dorveto.rlgeoapp.domain.models.Response

private class AvailableSlotsCombiner(private val impl: DriveInBookingUseCaseImpl,
                                     private val driveInList: List<DriveIn>,
                                     private val processId: Response<String, CupErrorResponse>) {

    suspend operator fun invoke(availableTimeSlotsRes: Response<ResponseAvailableSlotsDTO, CupErrorResponse>,
                                availableSlotsRes: Response<ResponseAvailableSlotsDTO, CupErrorResponse>)
            : Response<DriveInBookingData, CupErrorResponse> {
        if (availableTimeSlotsRes is Response.Error) {
            return availableTimeSlotsRes
        }

        if (availableSlotsRes is Response.Error) {
            return availableSlotsRes
        }

        // Both casts hold because the two error branches above have already returned. processId
        // must already be a Response.Success when invoke runs.
        val availableTimeSlots = (availableTimeSlotsRes as Response.Success).data
        val availableSlots = (availableSlotsRes as Response.Success).data
        val availableSlot =
            impl.mapAvailableSlot(availableTimeSlots, availableSlots, driveInList)

        return Response.Success(DriveInBookingData((processId as Response.Success).data, availableSlot))
    }
}
