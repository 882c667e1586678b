/*
 * Filters responses on their way to a downstream collector. An error response is thrown as an
 * exception when its network error is not an HttpError with data, or when that data has no errors,
 * a blank status and no exception. Any other value is passed on, and the first CUP error code, if
 * present, is logged under the use case tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class RemoveBookingProcessMapCollector(
    private val downstream: FlowCollector<Response<out ResponseProcessIdDTO, out CupErrorResponse>>
) : FlowCollector<Response<out ResponseProcessIdDTO, out CupErrorResponse>> {

    override suspend fun emit(value: Response<out ResponseProcessIdDTO, out CupErrorResponse>) {
        val errorResponse = value as? Response.Error
        val networkErrorDetails = (errorResponse?.networkError as? NetworkError.HttpError)?.data

        // errore senza dettagli CUP: si rilancia l'eccezione della risposta
        if(errorResponse != null && (networkErrorDetails == null || (networkErrorDetails.errors.isNullOrEmpty() && networkErrorDetails.status.isNullOrBlank() && networkErrorDetails.exception == null))) {
            throw errorResponse.exception ?: RemoteRequestException()
        }

        networkErrorDetails?.errors?.firstOrNull()?.code?.let {
            val cupException = RemoteRequestException(it)
            Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(cupException)
        }

        // Success values reach downstream, and so do error values carrying any detail, such as
        // only a non-blank status.
        downstream.emit(value)
    }
}
