/*
 * Flow wrapper that passes booking responses through unchanged but routes every collection through
 * BookCovidVaccineMapCollector, so errors without a CUP error list are thrown instead of emitted.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookCovidVaccineMapFlow(private val upstream: Flow<Response<out CovidVaccineBook, out CupErrorResponse>>) :
    Flow<Response<out CovidVaccineBook, out CupErrorResponse>> {
    /**
     * Nothing runs until collect is called, and each call collects upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<Response<out CovidVaccineBook, out CupErrorResponse>>) =
        upstream.collect(BookCovidVaccineMapCollector(collector))
}
