/*
 * Sends every generic vaccination slot list response collected from a flow, including loading and
 * error states, to the view model's _genericSlotList LiveData.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

/**
 * Cattura l'oggetto restituito dal flusso
 */
internal class GetGenericSlotListCollector (private val model: BookingCovidVaccineViewModel) : FlowCollector<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>> {
    override suspend fun emit(value: Response<List<CovidVaccineGenericSlot>, CupErrorResponse>) {
        // postValue hands the value to the main thread, so collection may run on any dispatcher.
        model._genericSlotList.postValue(value)
    }

}
