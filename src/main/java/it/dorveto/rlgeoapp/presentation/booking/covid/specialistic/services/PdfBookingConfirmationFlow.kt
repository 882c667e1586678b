/*
 * Wraps an upstream of PDF confirmation responses so that each collect sends its values through a
 * new PdfBookingConfirmationCollector before they reach the caller.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PdfBookingConfirmationFlow(
    private val upstream: Flow<Response<String, CupErrorResponse>>
) : Flow<Response<String, CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<String, CupErrorResponse>>) {
        upstream.collect(PdfBookingConfirmationCollector(collector))
    }
}
