/*
 * Logs a caught throwable, then turns it into a Response.Error on an available-slot flow so that
 * collectors receive a value rather than the exception.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.emitSiteAvailabilityError(
    e: Throwable
) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    // A throwable with a null message gets an empty message, and the throwable itself is kept in
    // the error.
    emit(Response.Error(e.message ?: "", e))
}
