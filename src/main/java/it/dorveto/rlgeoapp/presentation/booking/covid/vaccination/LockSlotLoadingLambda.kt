/*
 * Emits a Loading response into the slot-lock collector, so observers see a pending state when it
 * runs before the lock request answers.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class LockSlotLoadingLambda {
    suspend operator fun invoke(collector: FlowCollector<Response<CovidVaccineSlotDetails, CupErrorResponse>>) {
        collector.emit(Response.Loading())
    }
}
