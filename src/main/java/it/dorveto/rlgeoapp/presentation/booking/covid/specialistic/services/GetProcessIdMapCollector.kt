/*
 * Checks each process-id response before it reaches a downstream collector. An error response with
 * no HTTP error details becomes a thrown exception, which ends collection. Every other value goes
 * on unchanged, after the first reported error code is logged if there is one.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class GetProcessIdMapCollector(
    private val downstream: FlowCollector<Response<out ResponseProcessIdDTO, out CupErrorResponse>>
) : FlowCollector<Response<out ResponseProcessIdDTO, out CupErrorResponse>> {

    override suspend fun emit(value: Response<out ResponseProcessIdDTO, out CupErrorResponse>) {
        val errorResponse = value as? Response.Error
        val networkErrorDetails = (errorResponse?.networkError as? NetworkError.HttpError)?.data

        // errore senza dettagli CUP: si rilancia l'eccezione della risposta
        if(errorResponse != null && (networkErrorDetails == null || (networkErrorDetails.errors.isNullOrEmpty() && networkErrorDetails.status.isNullOrBlank() && networkErrorDetails.exception == null))) {
            // Throwing leaves through the upstream collect, so downstream never receives this
            // error value.
            throw errorResponse.exception ?: RemoteRequestException()
        }

        // Only the first entry's code is logged: errors with codes A and then B log just A.
        networkErrorDetails?.errors?.firstOrNull()?.code?.let {
            val cupException = RemoteRequestException(it)
            Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(cupException)
        }

        downstream.emit(value)
    }
}
