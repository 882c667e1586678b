/*
 * Maps a stream of privacy DTOs to successful domain results by delegating Flow to the mapped
 * source, so nothing runs until collection.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CovidVaccinePrivacyDTO
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePrivacy
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PrivacySettingsFlow(private val source: Flow<CovidVaccinePrivacyDTO>) :
    Flow<Response.Success<CovidVaccinePrivacy>> by (source.map {
        /**
         * Missing fields become empty strings and active becomes false, so every emission is a
         * Success.
         */
        Response.Success(
            CovidVaccinePrivacy(
                bannerUrl = it.banner ?: "",
                message = it.message?.localizedText ?: "",
                privacyUrl = it.privacyUrl ?: "",
                active = it.active ?: false
            )
        )
    })
