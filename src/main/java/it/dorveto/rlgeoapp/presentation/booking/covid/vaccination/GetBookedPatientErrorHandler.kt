/*
 * Turns a failure in the patient lookup flow into a logged Response.Error emitted on the given
 * collector, so the failure reaches observers as an error state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Gestisce gli eventuali messaggi di errore
 */
internal class GetBookedPatientErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Response<Patient, CupErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // A null exception message becomes an empty string, and the throwable itself travels
        // alongside it.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}
