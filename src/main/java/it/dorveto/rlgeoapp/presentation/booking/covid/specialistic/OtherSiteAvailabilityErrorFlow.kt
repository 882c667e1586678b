/*
 * Converts a caught throwable into an Error response for any collector of other-site availability
 * responses, logging it first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.emitOtherSiteAvailabilityError(e: Throwable) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    // The throwable itself is kept alongside the message.
    emit(Response.Error(e.message.orEmpty(), e))
}
