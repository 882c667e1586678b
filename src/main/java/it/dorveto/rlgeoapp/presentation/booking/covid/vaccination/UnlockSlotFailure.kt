/*
 * Handles a failure in the unlock-slot flow by logging the throwable under the view model's tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<Boolean, CupErrorResponse>>.unlockSlotFailure(e: Throwable) {
    Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
    // Emitting instead of rethrowing keeps the collector downstream receiving an Error, even when
    // the throwable has no message.
    emit(Response.Error(e.message ?: "", e))
}
