/*
 * Catches a failure of the slot-lock flow by logging the throwable with the view model's tag and
 * emitting an Error response in its place for the collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LockSlotErrorLambda {
    suspend operator fun invoke(
        collector: FlowCollector<Response<CovidVaccineSlotDetails, CupErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // When the throwable has no message, the Error carries empty text.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}
