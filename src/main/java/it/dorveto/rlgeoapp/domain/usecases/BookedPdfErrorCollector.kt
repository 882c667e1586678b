/*
 * Wraps a downstream collector so that errors with no server-side error list stop the flow with an
 * exception, while errors that do carry one are logged and then passed on. Successful values are
 * forwarded unchanged, and BookedPdfFlow installs this wrapper on each collection.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class BookedPdfErrorCollector(
        private val collector: FlowCollector<Response<String, CupErrorResponse>>
) : FlowCollector<Response<String, CupErrorResponse>> {
    override suspend fun emit(value: Response<String, CupErrorResponse>) {
        if (value is Response.Error) {
            // errors without server-side details are rethrown, the others are only logged
            if ((value.networkError as? NetworkError.HttpError)?.data?.errors.isNullOrEmpty()) {
                // Throws the response's own exception when it has one, otherwise a new
                // RemoteRequestException, so the downstream collector never receives this value.
                throw value.exception ?: RemoteRequestException()
            }
            (value.networkError as? NetworkError.HttpError)?.data?.errors?.firstOrNull()?.code?.let {
                Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
            }
        }
        collector.emit(value)
    }
}
