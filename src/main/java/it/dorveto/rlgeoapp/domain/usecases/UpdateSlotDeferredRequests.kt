/*
 * Launches one UpdateSlotCampaignRequest per campaign id in the given scope, all running
 * concurrently. The Deferreds come back in campaignIdList order, and every request shares the same
 * pdSList.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class UpdateSlotDeferredRequests(
    private val campaignIdList: List<String>,
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val personId: String,
    private val pdSList: List<CovidVaccinePdS>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Deferred<List<CovidVaccinePdS>>> =
        mutableListOf<Deferred<List<CovidVaccinePdS>>>().apply {
            // An empty list returns no Deferreds. A duplicate id starts a second request that
            // updates the same PdS objects again.
            campaignIdList.forEach {
                add(scope.async {
                    UpdateSlotCampaignRequest(impl, it, personId, pdSList).invoke()
                })
            }
        }
}
