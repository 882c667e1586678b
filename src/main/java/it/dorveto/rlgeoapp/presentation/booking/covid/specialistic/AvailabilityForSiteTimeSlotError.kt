/*
 * Logs a throwable under the view model's tag and emits it as a Response.Error on a collector of
 * time-slot availability responses.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.availabilityForSiteTimeSlotError(it: Throwable) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(it)
    // If the throwable's message is null, the error message is an empty string; the throwable is
    // still included.
    emit(Response.Error(it.message ?: "", it))
}
