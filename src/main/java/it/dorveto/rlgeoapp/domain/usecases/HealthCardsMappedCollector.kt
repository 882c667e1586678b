/*
 * Wraps a downstream FlowCollector so that each item is checked for an HTTP failure before it is
 * forwarded. HealthCardsMappedFlow installs this wrapper around its caller's collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// Logs the remote error message of HTTP failures, then passes the value on unchanged.
class HealthCardsMappedCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {
    /**
     * Each value is cast to Response with a plain cast, so a non-Response item throws
     * ClassCastException.
     */
    override suspend fun emit(value: T) = with(value as Response<*, *>) {
        ((this as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.let {
            Timber.tag(UserUseCaseImpl.TAG).e(RemoteRequestException((it as AsurErrorResponse).errorMessage))
        }
        collector.emit(value)
    }
}
