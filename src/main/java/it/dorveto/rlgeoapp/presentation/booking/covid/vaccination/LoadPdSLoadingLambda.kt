/*
 * Emits a Loading response into the point-of-service list collector, giving observers a progress
 * state when invoked before the list request produces anything.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class LoadPdSLoadingLambda {
    suspend operator fun invoke(collector: FlowCollector<Response<out List<CovidVaccinePdS>, CupErrorResponse>>) {
        collector.emit(Response.Loading())
    }
}
