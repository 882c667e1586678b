/*
 * Sits between an upstream flow and its collector, turning detail-less error responses into
 * exceptions and passing every other value on unchanged, after logging the first server error code
 * if one is present.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LoadPrescriptionFlowCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only an Error holding an HttpError yields a payload; successes and other network errors
        // leave data null.
        val error = ((value as? Response<*, *>) as? Response.Error)
            ?.networkError as? NetworkError.HttpError
        // Example: errors = [], status = " ", exception = null counts as empty, as does a null
        // payload; one entry in errors makes it non-empty.
        val data = error?.data as CupErrorResponse?
        val isEmptyError =
            data == null || (data.errors.isNullOrEmpty() && data.status.isNullOrBlank() && data.exception == null)
        // An error without any server-provided details is rethrown instead of emitted
        if ((value as? Response<*, *>) is Response.Error<*> && isEmptyError) {
            // The Error's own exception is preferred, and the throw stops the upstream collection.
            throw (value as Response.Error<*>).exception ?: RemoteRequestException()
        }
        // Logging only the first code does not stop the value from being emitted.
        data?.errors?.firstOrNull()?.code?.let {
            Timber.tag(DriveInBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
        }
        collector.emit(value)
    }
}
