/*
 * Pushes every health-card list response a flow emits into the view model's health-card holder,
 * unchanged, whether it carries data, an error or another state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class HealthCardCollector(private val viewModel: BookingCovidVaccineViewModel) :
    FlowCollector<Response<List<HealthCard>, AsurErrorResponse>> {
    override suspend fun emit(value: Response<List<HealthCard>, AsurErrorResponse>) {
        viewModel._healthCardList.postValue(value)
    }
}
