/*
 * Decorates a source flow: each collect call collects the source once through a fresh
 * BookedPdfErrorCollector around the caller's collector, so errors it throws reach the caller.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookedPdfFlow(
        private val source: Flow<Response<String, CupErrorResponse>>
) : Flow<Response<String, CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<String, CupErrorResponse>>) {
        source.collect(BookedPdfErrorCollector(collector))
    }
}
