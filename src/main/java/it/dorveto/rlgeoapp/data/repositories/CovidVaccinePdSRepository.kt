/*
 * Reads the vaccination sites of a campaign through safeApiCall. From the default campaign's sites
 * it also derives one flat list of the services offered. getServices reduces each service to a
 * GenericDTO of id and name and keeps only the first entry for each id.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePdSDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineBookingApi
import it.dorveto.rlgeoapp.data.network.safeApiCall
import it.dorveto.rlgeoapp.exceptions.EmptyResultException

/**
 * Vaccination sites (execution units) of a campaign, and the vaccine services they offer.
 */
class CovidVaccinePdSRepository(
    private val moshi: Moshi,
    private val covidVaccineBookingApi: CovidVaccineBookingApi
) {
    companion object {
        /**
         * Campaign read by getServices. Example: sites offering services [1, 2] and [2, 3] yield
         * [1, 2, 3]. A failed call, null data or no services at all gives EmptyResultException
         * instead.
         */
        private const val DEFAULT_CAMPAIGN_ID = "standard"
    }

    suspend fun getCovidVaccinePdSList(
        campaignId: String
    ): NetworkResource<ResponseCovidVaccinePdSDTO, CupErrorResponse> =
        safeApiCall { covidVaccineBookingApi.getCovidVaccinePdSList(campaignId) }

    /**
     * The services offered by the sites of the default campaign, each once. Throws when none can
     * be read, so the caller's retry applies.
     */
    suspend fun getServices(): List<GenericDTO> =
        getCovidVaccinePdSList(DEFAULT_CAMPAIGN_ID).data?.content
            ?.flatMap { it.services ?: emptyList() }
            ?.map { GenericDTO(id = it.id, name = it.name) }
            ?.distinctBy { it.id }
            ?.takeIf { it.isNotEmpty() }
            ?: throw EmptyResultException()
}
