/*
 * Pushes every patient lookup response collected from a flow into the view model's _patient
 * LiveData, so observers receive each state the flow emits.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

/**
 * Cattura l'oggetto restituito dal flusso
 */
internal class GetBookedPatientCollector (private val model: BookingCovidVaccineViewModel) : FlowCollector<Response<Patient, CupErrorResponse>> {
    override suspend fun emit(value: Response<Patient, CupErrorResponse>) {
        // postValue lets emit run on a background dispatcher; several quick posts may be merged,
        // and observers then see only the latest.
        model._patient.postValue(value)
    }

}
