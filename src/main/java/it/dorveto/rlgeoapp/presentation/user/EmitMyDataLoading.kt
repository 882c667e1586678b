/*
 * Emits a payload-free Loading state into a user data response flow typed with the
 * AsurErrorResponse error.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<UserData, AsurErrorResponse>>.emitMyDataLoading() =
    emit(Response.Loading())
