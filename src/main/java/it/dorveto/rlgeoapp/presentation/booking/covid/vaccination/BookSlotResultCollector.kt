/*
 * Forwards every booking response emitted into it to the view model's _bookResult by calling
 * postValue, so a flow of loading, success or error states ends up there.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class BookSlotResultCollector (
    private val viewModel: BookingCovidVaccineViewModel
) : FlowCollector<Response<CovidVaccineBook, CupErrorResponse>> {
    override suspend fun emit(
        value: Response<CovidVaccineBook, CupErrorResponse>
    ) = with (viewModel) {
        _bookResult.postValue(value)
    }
}
