/*
 * Posts availability-update responses into the same _pdSList the distance collector feeds, but
 * logs nothing when the response is an Error.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class UpdatePdSAvailabilityCollector(
    private val model: BookingCovidVaccineViewModel
) : FlowCollector<Response<*, *>> {

    override suspend fun emit(value: Response<*, *>) {
        // Type erasure means this cast is not checked at runtime.
        @Suppress("UNCHECKED_CAST") model._pdSList.postValue(value as Response<List<CovidVaccinePdS>, CupErrorResponse>)
    }

}
