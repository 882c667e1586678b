/*
 * Emits one loading response into a process-id collector; the invoke operator lets that collector
 * be called like a function within this object's scope.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

private object ProcessIdLoading {
    suspend operator fun FlowCollector<Response<ResponseProcessIdDTO, CupErrorResponse>>.invoke() {
        emit(Response.Loading())
    }
}
