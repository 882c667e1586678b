/*
 * Emits a Loading response, carrying no data or error, into an unlock-slot collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<Boolean, CupErrorResponse>>.unlockSlotLoading() {
    emit(Response.Loading())
}
