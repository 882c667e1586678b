/*
 * Logs a throwable under the view model's tag and turns it into a Response.Error, emitted on a
 * collector of available-slot responses for a site.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.availabilityForSiteError(it: Throwable) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(it)
    // A null message becomes an empty string, and the original throwable stays attached to the
    // error.
    emit(Response.Error(it.message ?: "", it))
}
