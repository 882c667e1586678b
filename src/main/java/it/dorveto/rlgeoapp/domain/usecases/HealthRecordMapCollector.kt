/*
 * Forwards health record responses to a wrapped collector, turning errors that carry no parsed
 * error field into thrown exceptions.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class HealthRecordMapCollector(
    private val collector: FlowCollector<Response<String, FSEErrorResponse>>
) : FlowCollector<Response<String, FSEErrorResponse>> {
    override suspend fun emit(value: Response<String, FSEErrorResponse>) {
        val networkError = (value as? Response.Error)
            ?.networkError as? NetworkError.HttpError
        // An error that is not an HTTP error, or whose body has no error field, ends collection by
        // throwing. The stored exception is preferred over a new one built from the message.
        // Errors with an error field are logged and emitted.
        if (value is Response.Error && networkError?.data?.error == null) {
            throw value.exception ?: RemoteRequestException(value.errorMessage)
        } else {
            networkError?.data
                ?.let { Timber.tag(UserUseCaseImpl.TAG).e(RemoteRequestException(it.errorMessage)) }
            collector.emit(value)
        }
    }
}
