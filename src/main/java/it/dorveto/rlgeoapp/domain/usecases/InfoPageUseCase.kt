/*
 * Declares the info page contract: a logout signal, a shared Boolean flow to observe, and a
 * configuration flow for each menu item type.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Declaration of methods for info page use cases
 */
interface InfoPageUseCase {

    fun signalLogoutRequest()

    fun getFlow(): SharedFlow<Boolean>
    /**
     * Both Response type arguments are star-projected, so callers must check the concrete subtype
     * before reading its contents.
     */
    fun getConfiguration(section: HomeMenuItemType): Flow<Response<*, *>>

}
