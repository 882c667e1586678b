/*
 * For one campaign, fetches available slots starting now and flags which PdS entries of that
 * campaign have a slot. A success yields the executionUnit ids. An error is logged and yields an
 * empty id list, which marks all of that campaign's PdS unavailable. Only PdS with the matching
 * campaignId are returned, and they are changed in place.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import it.dorveto.rlgeoapp.extensions.toCovidVaccineRemoteDate
import java.util.Calendar
import kotlin.NoWhenBranchMatchedException
import timber.log.Timber

class UpdateSlotCampaignRequest(
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val campaignId: String,
    private val personId: String,
    private val pdSList: List<CovidVaccinePdS>
) {
    suspend operator fun invoke(): List<CovidVaccinePdS> {
        val response =
            impl.covidVaccineBookingRepository.getGenericSlotList(
                startingDate = Calendar.getInstance().toCovidVaccineRemoteDate(),
                campaignId = campaignId,
                personId = personId
            )
        return when (response) {
            is NetworkResource.Success -> {
                // Null data or null content gives an empty list, and null items or ids are
                // dropped.
                response
                    .data
                    ?.content
                    ?.mapNotNull { it?.executionUnit?.id } ?: emptyList()
            }
            is NetworkResource.Error -> {
                // The logged message falls back to UNKNOWN_ERROR_MESSAGE when there is no raw
                // response.
                val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                Timber.tag(CovidVaccineBookingUseCaseImpl.TAG)
                    .e(RemoteRequestException("Campaign $campaignId error $errorMessage"))
                emptyList()
            }
            else -> throw NoWhenBranchMatchedException()
        }.let { slotIds ->
            pdSList.filter { it.campaignId == campaignId }.map {
                // This mutates the caller's objects. For example, with slotIds ["a"] and PdS ids a
                // and b, a becomes true and b false.
                it.slotAvailable = it.id in slotIds
                it
            }
        }
    }
}
