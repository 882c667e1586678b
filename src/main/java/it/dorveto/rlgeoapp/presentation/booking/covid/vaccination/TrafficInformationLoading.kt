/*
 * Emits exactly one Loading response into the given directions collector, typed with the
 * Directions and GoogleErrorResponse arguments that collector expects.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class TrafficInformationLoading {
    suspend operator fun invoke (collector: FlowCollector<Response<Directions, GoogleErrorResponse>>){
        collector.emit(Response.Loading())
    }
}
