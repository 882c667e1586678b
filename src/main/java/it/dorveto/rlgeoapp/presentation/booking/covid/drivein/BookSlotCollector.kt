/*
 * Acts as the terminal collector for the slot-booking flow: every response it receives is posted
 * unchanged to the view model's booked-slot holder, with no filtering or logging.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBooking
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class BookSlotCollector(private val viewModel: BookingDriveInViewModel):
        FlowCollector<Response<DriveInBooking, CupErrorResponse>> {
    override suspend fun emit(value: Response<DriveInBooking, CupErrorResponse>) {
        viewModel._bookedSlot.postValue(value)
    }
}
