/*
 * Emits exactly one Loading response into the given services collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class ServicesLoading{
    suspend operator fun invoke(collector: FlowCollector<Response<*,*>>){
        collector.emit(Response.Loading())
    }
}
