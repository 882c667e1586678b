/*
 * Pushes each point-of-service list response from a flow into the view model's list LiveData, so
 * the screen observes loading, error and loaded states alike.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class LoadPdSCollector<T>(
    private val model: BookingCovidVaccineViewModel
) : FlowCollector<Response<out List<CovidVaccinePdS>, CupErrorResponse>> {
    override suspend fun emit(value: Response<out List<CovidVaccinePdS>, CupErrorResponse>) {
        // postValue works from background coroutines; rapid successive posts may deliver only the
        // newest.
        model._pdSList.postValue(value)
    }
}
