/*
 * Emits exactly one Loading response into the given privacy-settings collector and does nothing
 * else.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class PrivacySettingsLoading {
    suspend operator fun invoke(collector: FlowCollector<Response<*, *>>) {
        collector.emit(Response.Loading())
    }
}
