/*
 * Consumes booking-removal responses only to log errors under the view model's tag; unlike the
 * other collectors here, it publishes nothing, so loading and success values are dropped.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private object RemoveBookingCollector :
    FlowCollector<Response<ResponseProcessIdDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseProcessIdDTO, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        }
    }
}
