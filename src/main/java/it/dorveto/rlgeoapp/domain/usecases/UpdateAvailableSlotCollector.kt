package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.exceptions.EmptyCovidVaccineSlotException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * # Helper
 * Requests the available slots, sorts the resulting [CovidVaccinePdS] by distance and emits them
 * with [Response.Success], or a [Response.Error] if no slot is available
 * @param campaignIdList list of campaign identifiers
 * @param impl current implementation of [CovidVaccineBookingUseCaseImpl]
 * @param personId vaccination candidate
 * @param pdSList list of [CovidVaccinePdS]
 */
internal suspend fun FlowCollector<Response<List<CovidVaccinePdS>, CupErrorResponse>>.emitAvailableSlots(
    campaignIdList: List<String>,
    impl: CovidVaccineBookingUseCaseImpl,
    personId: String,
    pdSList: List<CovidVaccinePdS>,
) {
    // Only the creation of the deferred requests runs on Dispatchers.Default; awaiting them
    // happens back in the collector's context.
    val requests = withContext(Dispatchers.Default) {
        UpdateSlotDeferredRequests(campaignIdList, impl, personId, pdSList)(this)
    }

    // Results from every request are merged into one list before sorting, so ordering by distance
    // spans all campaigns, not just within each request.
    val list = requests.awaitAll().flatten().sortedBy { it.distance }

    // An empty merged list, including when every request returned nothing, becomes an error rather
    // than an empty success.
    emit(
        if (list.isNotEmpty()) Response.Success(list)
        else Response.Error("No PdS with availability", EmptyCovidVaccineSlotException())
    )
}
