/*
 * Emits a Loading state into any response flow, whatever its type arguments.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<*, *>>.emitNotificationPrivacySettingLoading() =
    emit(Response.Loading())
