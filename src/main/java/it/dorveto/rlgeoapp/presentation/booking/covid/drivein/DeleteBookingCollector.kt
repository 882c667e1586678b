/*
 * Acts as the terminal collector for the booking-deletion flow. Unlike the other collectors here,
 * it logs error responses before posting every response to the view model's deletion holder.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class DeleteBookingCollector(private val viewModel: BookingDriveInViewModel):
        FlowCollector<Response<Boolean, CupErrorResponse>> {
    override suspend fun emit(value: Response<Boolean, CupErrorResponse>) {
        // Only the error message is logged, not a throwable, and the response is posted whether or
        // not it is an error.
        if (value is Response.Error) {
            Timber.tag(BookingDriveInViewModel.TAG).e(value.errorMessage)
        }
        viewModel._bookingDeletion.postValue(value)
    }
}
