/*
 * Exposes the privacy-settings DTO stream as a stream of successful domain responses. Each collect
 * collects the upstream again and routes values through a PrivacyConfigurationCollector, which
 * maps and forwards them.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.NotificationsPrivacyDTO
import it.dorveto.rlgeoapp.domain.models.NotificationsPrivacy
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrivacyConfigurationFlow internal constructor(private val upstream: Flow<NotificationsPrivacyDTO>) :
    Flow<Response.Success<NotificationsPrivacy>> {

    override suspend fun collect(collector: FlowCollector<Response.Success<NotificationsPrivacy>>) {
        upstream.collect(PrivacyConfigurationCollector(collector))
    }
}
