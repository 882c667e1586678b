/*
 * Emits a Loading response into a star-projected availability-update collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<*, *>>.updatePdSAvailabilityLoading() {
    emit(Response.Loading())
}
