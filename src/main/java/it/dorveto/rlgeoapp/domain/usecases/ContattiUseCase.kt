/*
 * Declares a boolean shared flow, a configuration flow and a logout-request signal.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface ContattiUseCase {
    fun getFlow(): SharedFlow<Boolean>

    fun getConfiguration(): Flow<Response<*, *>>

    fun signalLogoutRequest()
}
