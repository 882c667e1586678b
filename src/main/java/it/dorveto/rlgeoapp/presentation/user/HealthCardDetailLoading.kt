/*
 * Emits an empty Loading response into a health card detail flow; the call suspends while the
 * collector handles it.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<HealthCardDetail, AsurErrorResponse>>.emitHealthCardDetailLoading() {
    emit(Response.Loading())
}
