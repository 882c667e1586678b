/*
 * Logs the server's error message for HTTP failures in a stream of consent responses, then passes
 * every value unchanged to the wrapped collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class ConsentErrorLogger<T>(
    private val collector: FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The generic value is cast to a consent Response; a value that is not a Response makes
        // this cast throw.
        val response = value as Response<HealthRecordConsent, HealthRecordConsentErrorResponse>
        (response as? Response.Error)?.networkError?.let { networkError ->
            if (networkError is NetworkError.HttpError) {
                // Only HTTP errors that carry an error body are logged; other network errors and
                // successes pass through silently.
                networkError.data?.let { errorData ->
                    Timber.tag(UserUseCaseImpl.TAG).e(RemoteRequestException(errorData.errorMessage))
                }
            }
        }

        // Forwarding happens for every value, after any logging, so logging never filters the
        // stream.
        collector.emit(response)
    }
}
