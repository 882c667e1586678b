/*
 * Exposes reading and recording of privacy acceptance, each as a Flow of Response<Boolean,
 * Nothing>.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow

interface BootUseCase {

    fun getPrivacyAcceptance(): Flow<Response<Boolean, Nothing>>

    fun setPrivacyAcceptance() : Flow<Response<Boolean, Nothing>>

}
