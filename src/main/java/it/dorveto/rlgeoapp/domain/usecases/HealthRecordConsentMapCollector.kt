/*
 * Wraps a flow collector so that every response passes downstream unchanged, but a consent error
 * body carried inside an HTTP error is logged first.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

private class HealthRecordConsentMapCollector(
    private val collector: FlowCollector<Response<*, *>>
) : FlowCollector<Response<*, *>> {
    override suspend fun emit(value: Response<*, *>) {
        (value as? Response.Error)?.networkError
            ?.let { it as? NetworkError.HttpError }
            ?.data
            ?.let { it as? HealthRecordConsentErrorResponse }
            ?.let { Timber.tag(UserUseCaseImpl.TAG).e(RemoteRequestException(it.errorMessage)) }
        // Emission follows logging and runs for every value, so error responses still reach the
        // downstream collector.
        collector.emit(value)
    }
}
