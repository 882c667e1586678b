/*
 * Takes a coroutine scope, starts the generic-slot request concurrently in that scope and returns
 * its Deferred, so callers can launch several requests and await them later.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class GenericSlotListResponseDeferred(
  val useCase: CovidVaccineBookingUseCaseImpl,
  val pdSList: List<CovidVaccinePdS>,
  val campaignId: String,
  val personId: String,
) : suspend (CoroutineScope) -> Deferred<NetworkResource<ResponseCovidVaccineGenericSlotsDTO, CupErrorResponse>> {
  override suspend operator fun invoke(
    scope: CoroutineScope,
  ): Deferred<NetworkResource<ResponseCovidVaccineGenericSlotsDTO, CupErrorResponse>> {
    // With the default start mode the request begins at once, and any failure is stored in the
    // Deferred and rethrown on await.
    return scope.async(
      block = GenericSlotListResponseLambda(useCase, pdSList, campaignId, personId),
    )
  }

}
