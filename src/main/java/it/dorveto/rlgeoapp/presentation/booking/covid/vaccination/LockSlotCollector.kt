/*
 * Relays each slot-lock response from a flow into the view model's locked-slot LiveData, so
 * observers follow the lock request through loading, error and success.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class LockSlotCollector<T>(
    private val model: BookingCovidVaccineViewModel
) : FlowCollector<Response<CovidVaccineSlotDetails, CupErrorResponse>> {

    override suspend fun emit(value: Response<CovidVaccineSlotDetails, CupErrorResponse>) {
        // postValue is usable from any thread; values posted in rapid succession may collapse to
        // the last.
        model._lockedSlotList.postValue(value)
    }
}
