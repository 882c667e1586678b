/*
 * Posts distance-update responses with any type arguments into the view model's _pdSList, logging
 * the message of each Error first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class UpdateDistanceCollector(
    private val model: BookingCovidVaccineViewModel
) : FlowCollector<Response<*, *>> {
    override suspend fun emit(value: Response<*, *>) {
        if (value is Response.Error)
            Timber.tag(BookingCovidVaccineViewModel.TAG).e(value.errorMessage)
        // Type erasure means this cast is not checked at runtime, so a payload of another type
        // would fail only when the list is read.
        @Suppress("UNCHECKED_CAST") model._pdSList.postValue(value as Response<List<CovidVaccinePdS>, CupErrorResponse>)
    }
}
