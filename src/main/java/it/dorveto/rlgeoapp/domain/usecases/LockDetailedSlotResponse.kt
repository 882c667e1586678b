/*
 * Starts the repository's slot-lock call in a child coroutine of the receiver scope and returns
 * its Deferred for the caller to await.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.lockDetailedSlotResponse(
    useCase: CovidVaccineBookingUseCaseImpl,
    processId: String,
    patientId: String,
    campaignId: String,
    slot: CovidVaccineGenericSlotCombination,
) = async {
    useCase.covidVaccineBookingRepository.lockCovidVaccineSlot(
        processId,
        patientId,
        campaignId,
        slot
    )
}
