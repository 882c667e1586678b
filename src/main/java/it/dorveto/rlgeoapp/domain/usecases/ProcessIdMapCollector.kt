/*
 * Vets each process-id response: errors lacking server error entries are thrown, and the rest are
 * forwarded after the first error code, if any, is logged.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class ProcessIdMapCollector<T>(
    private val collector: FlowCollector<Response<out String, out CupErrorResponse>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = value as Response<String, CupErrorResponse>

        // An error that carries no server-side error messages is rethrown
        if (response is Response.Error &&
            ((response.networkError as? NetworkError.HttpError)?.data?.errors).isNullOrEmpty()
        ) {
            // Uses the response's own exception if present, else a new RemoteRequestException; it
            // propagates to whoever collects ProcessIdFlow.
            throw response.exception ?: RemoteRequestException()
        }

        // An HttpError listing codes A then B logs only A; a null first code logs nothing.
        when (val errorCode =
            ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors?.firstOrNull()?.code) {
            null -> Unit
            else -> Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(errorCode))
        }

        collector.emit(value)
    }
}
