/*
 * Builds a Patient from a vaccine-patient lookup response, using only the first entry of its
 * content list; a null response, null content or empty content yields null.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePatientDTO
import it.dorveto.rlgeoapp.domain.models.Patient

class CovidVaccinePatientMapper :
    BaseMapper<ResponseCovidVaccinePatientDTO?, Patient?>() {
    override fun mapFrom(from: ResponseCovidVaccinePatientDTO?): Patient? {
        return from?.content?.let { content ->
            content.firstOrNull()?.let {
                // The primary campaignId comes first, followed by the non-null additional ids;
                // duplicates are kept, e.g. primary "A" plus ["A", null] gives ["A", "A"].
                val campaigns = mutableListOf<String>()
                it.campaignId?.let { campaignId ->
                    campaigns.add(campaignId)
                }
                it.additionalCampaignIds?.let { additionalCampaignIds ->
                    campaigns += additionalCampaignIds.filterNotNull()
                }
                Patient(
                    it.id ?: "",
                    "",
                    it.lastName ?: "",
                    it.firstName ?: "",
                    it.fiscalCode ?: "",
                    "",
                    "",
                    campaigns.toList(),
                    it.asl?.id ?: ""
                )
            }
        }
    }

    override fun mapFrom(from: List<ResponseCovidVaccinePatientDTO?>): List<Patient?> {
        // Null results are dropped, so the output can be shorter than the input.
        return from.mapNotNull { mapFrom(it) }
    }
}
