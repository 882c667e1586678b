/*
 * Forwards each patient lookup result, whether loading, error or data, from a flow into the view
 * model's patient LiveData so its observers see every state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class LoadPatientCollector<T>(
    private val model: BookingCovidVaccineViewModel
) : FlowCollector<Response<Patient, CupErrorResponse>> {
    override suspend fun emit(value: Response<Patient, CupErrorResponse>) {
        // postValue may be called off the main thread; posts made in quick succession can collapse
        // to the latest value.
        model._patientInfo.postValue(value)
    }
}
