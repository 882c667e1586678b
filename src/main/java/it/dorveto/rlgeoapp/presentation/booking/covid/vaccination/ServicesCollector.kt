/*
 * Posts every services response from a flow to the view model's services holder, unchanged,
 * whatever its type arguments.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class ServicesCollector (private val viewModel: BookingCovidVaccineViewModel): FlowCollector<Response<*,*>>{
    override suspend fun emit(value: Response<*, *>) {
        viewModel._services.postValue(value)
    }

}
