/*
 * Checks each slot-availability response before passing it on. Successes, and errors that carry
 * CUP error details, are emitted; errors without details are thrown and end the collection. Each
 * value is cast to Response, so any other element type throws ClassCastException.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class SiteTimeSlotCollector<T>(
    private val collector: FlowCollector<@JvmSuppressWildcards Response<ResponseAvailableSlotsDTO, CupErrorResponse>>
    )
    : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = value as Response<ResponseAvailableSlotsDTO, CupErrorResponse>
        // Null for a success, for a Response.Error whose networkError is not an HttpError, and for
        // an HttpError with no data; in each of those error cases the response is thrown below.
        val errorData = ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data
        // An error carrying no CUP error details is thrown instead of being emitted
        if (response is Response.Error &&
            (errorData == null ||
            (errorData.errors.isNullOrEmpty() &&
            errorData.status.isNullOrBlank() &&
            errorData.exception == null))) {
            // The error's own exception is used when present, so its cause reaches whoever
            // collects the flow.
            throw response.exception ?: RemoteRequestException()
        }
        (errorData?.errors?.firstOrNull()?.code)?.let {
            Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(it))
        }
        collector.emit(response)
    }
}
