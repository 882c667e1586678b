/*
 * Posts each privacy-settings response from a flow, whatever its type arguments, to the view
 * model's privacy-settings holder without inspecting it.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class PrivacySettingsCollector(private val viewModel: BookingCovidVaccineViewModel) : FlowCollector<Response<*, *>> {
    override suspend fun emit(value: Response<*, *>) {
        viewModel._privacySettings.postValue(value)
    }

}
