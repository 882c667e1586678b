/*
 * Handles a failed patient lookup flow by logging the throwable under the view model's tag, then
 * emitting an Error response so the collector still receives a final state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LoadPatientErrorLambda {
    suspend operator fun invoke(collector: FlowCollector<Response<Patient, CupErrorResponse>>, e: Throwable) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // A throwable without a message gives an empty message text.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}
