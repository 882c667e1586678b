/*
 * Forwards every unlock-slot response it collects, whether loading, error or result, into the view
 * model's _unlockStatus by posting it unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class UnlockSlotCollector(
    private val model: BookingCovidVaccineViewModel
) : FlowCollector<Response<Boolean, CupErrorResponse>> {
    override suspend fun emit(value: Response<Boolean, CupErrorResponse>) {
        model._unlockStatus.postValue(value)
    }
}
