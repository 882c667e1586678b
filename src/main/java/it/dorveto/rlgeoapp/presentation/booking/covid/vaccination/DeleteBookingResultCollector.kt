/*
 * Sinks the Boolean result flow of a booking deletion into the view model's _deletedBooking field,
 * posting each loading, success or error response there as it arrives.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class DeleteBookingResultCollector (
    private val viewModel: BookingCovidVaccineViewModel
) : FlowCollector<Response<Boolean, CupErrorResponse>> {
    override suspend fun emit(
        value: Response<Boolean, CupErrorResponse>
    ) = with (viewModel) {
        _deletedBooking.postValue(value)
    }
}
