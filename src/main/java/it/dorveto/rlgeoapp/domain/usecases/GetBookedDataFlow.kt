/*
 * Wraps a flow of booked-data responses so that every item is checked by GetBookedDataCollector
 * before it reaches whoever collects this flow. The check runs lazily, once per collection.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class GetBookedDataFlow(
    private val source: Flow<Response<List<CovidVaccineBookedData>, CupErrorResponse>>
) : Flow<Response<List<CovidVaccineBookedData>, CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<List<CovidVaccineBookedData>, CupErrorResponse>>) {
        // An exception thrown by the wrapping collector stops the source and propagates out of
        // collect.
        source.collect(GetBookedDataCollector(collector))
    }
}
