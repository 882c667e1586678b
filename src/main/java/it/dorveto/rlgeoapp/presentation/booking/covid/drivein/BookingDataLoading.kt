/*
 * Emits a loading response into a flow whose successful payload is a String.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<String, CupErrorResponse>>.bookingDataLoading() {
    emit(Response.Loading())
}
