/*
 * Coroutine body that asks the use case's repository for generic slots, for the given points,
 * campaign and person, starting from the current date.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.extensions.toCovidVaccineRemoteDate
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

internal class GenericSlotListResponseLambda(
  private val useCase: CovidVaccineBookingUseCaseImpl,
  private val pdSList: List<CovidVaccinePdS>,
  private val campaignId: String,
  private val personId: String,
) : suspend (CoroutineScope) -> NetworkResource<ResponseCovidVaccineGenericSlotsDTO, CupErrorResponse> {
  /**
   * The scope argument is not used, and the result is whatever the repository returns.
   */
  override suspend operator fun invoke(scope: CoroutineScope):
    NetworkResource<ResponseCovidVaccineGenericSlotsDTO, CupErrorResponse> =
    useCase.covidVaccineBookingRepository.getGenericSlotList(
      this@GenericSlotListResponseLambda.pdSList.mapNotNull { it.id },
      Calendar.getInstance().toCovidVaccineRemoteDate(),
      this@GenericSlotListResponseLambda.campaignId,
      personId,
    )
}
