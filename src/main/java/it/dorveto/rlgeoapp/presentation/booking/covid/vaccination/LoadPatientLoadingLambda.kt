/*
 * Emits a Loading response into a patient flow collector, so that, when called at flow start,
 * observers get a progress state before any data or error.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class LoadPatientLoadingLambda {
    suspend operator fun invoke(collector: FlowCollector<Response<Patient, CupErrorResponse>>) {
        collector.emit(Response.Loading())
    }
}
