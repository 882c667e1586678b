/*
 * Collector adapter doing the same DTO-to-CovidVaccinePrivacy mapping by hand: each received value
 * is cast, converted with empty-string and false defaults, and forwarded as a Success to the
 * wrapped collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CovidVaccinePrivacyDTO
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePrivacy
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

class PrivacySettingsMapCollector<T>(
    private val collector: FlowCollector<Response.Success<CovidVaccinePrivacy>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be CovidVaccinePrivacyDTO; any other type makes this cast throw
        // ClassCastException, which ends collection.
        val privacySettings = value as CovidVaccinePrivacyDTO
        collector.emit(
            Response.Success(
                CovidVaccinePrivacy(
                    bannerUrl = privacySettings.banner ?: "",
                    message = privacySettings.message?.localizedText ?: "",
                    privacyUrl = privacySettings.privacyUrl ?: "",
                    active = privacySettings.active ?: false
                )
            )
        )
    }
}
