/*
 * Maps each privacy-settings DTO from the upstream into a successful NotificationsPrivacy response
 * and forwards it to the downstream collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.NotificationsPrivacyDTO
import it.dorveto.rlgeoapp.domain.models.NotificationsPrivacy
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

class PrivacyConfigurationCollector<T : Any> internal constructor(
        private val collector: FlowCollector<Response.Success<NotificationsPrivacy>>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as NotificationsPrivacyDTO)
            .let {
                // A null banner or null localized message text becomes an empty string, so every
                // value yields a Success.
                Response.Success(NotificationsPrivacy(
                    it.banner ?: "",
                    it.message?.localizedText ?: ""))
            }
            .let { collector.emit(it) }
    }
}
