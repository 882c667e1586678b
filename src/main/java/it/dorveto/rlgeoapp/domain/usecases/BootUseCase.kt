package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow

interface BootUseCase {

    /**
     * Emits the current privacy acceptance status as a Response.
     */
    val privacyAcceptance : Flow<Response>

    fun setPrivacyAcceptance() : Flow<Response>

}
