/*
 * Acts as the terminal collector for the available-slots flow, handing every emitted response to
 * the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBookingData
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class AvailableSlotsCollector(private val viewModel: BookingDriveInViewModel):
        FlowCollector<Response<DriveInBookingData, CupErrorResponse>> {
    override suspend fun emit(value: Response<DriveInBookingData, CupErrorResponse>) {
        // Each emission is posted unchanged, whether it is loading, data or error; nothing is
        // filtered or logged here.
        viewModel._availableSlotsData.postValue(value)
    }
}
