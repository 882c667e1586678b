/*
 * Checks each response before passing it on. An error without server error details is thrown,
 * which ends collection. An error that has details is logged and still forwarded.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class AccessTypeSlotMapCollector<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast assumes every value is a Response, and any other type throws ClassCastException
        // here.
        val response = value as Response<*, *>
        val error = response as? Response.Error<*>
        val cupErrorResponse = error?.networkError?.let {
            (it as? NetworkError.HttpError<*>)?.data as? CupErrorResponse
        }
        // Errors without server error details are rethrown; otherwise the first error code is logged
        if(error != null && cupErrorResponse?.errors.isNullOrEmpty())
            // The throw reaches whoever collects the flow, so no later values arrive.
            throw error.exception ?: RemoteRequestException()
        else cupErrorResponse?.errors?.firstOrNull()?.code?.let {
            Timber.tag(DriveInBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
        }
        collector.emit(value)
    }
}
