/*
 * Collects responses for the list of booked data and posts each one, whether loading, success or
 * error, into the view model's _bookedData field in arrival order.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class GetBookedDataResultCollector (
    private val viewModel: BookingCovidVaccineViewModel
) : FlowCollector<Response<List<CovidVaccineBookedData>, CupErrorResponse>> {
    override suspend fun emit(
        value: Response<List<CovidVaccineBookedData>, CupErrorResponse>
    ) = with (viewModel) {
        _bookedData.postValue(value)
    }
}
