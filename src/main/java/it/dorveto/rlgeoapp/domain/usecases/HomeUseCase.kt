/*
 * Declares home-section configuration loading, a Boolean shared flow, and a call that signals a
 * logout request.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface HomeUseCase {

    fun getConfiguration(homeSection: HomeSection): Flow<Response<*, *>>

    fun getFlow(): SharedFlow<Boolean>

    fun signalLogoutRequest()
}
