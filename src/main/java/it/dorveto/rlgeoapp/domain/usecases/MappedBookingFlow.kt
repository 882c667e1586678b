/*
 * Wraps a flow of string responses so that errors from the remote booking service reach the
 * collector as values, while every other error is thrown. Successes pass through unchanged. An
 * error is emitted only when its network error is an HTTP error whose body lists at least one
 * entry, and the first entry's code is logged before it is emitted.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

private class MappedBookingFlow(private val upstream: Flow<Response<String, CupErrorResponse>>) :
    Flow<Response<String, CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<String, CupErrorResponse>>) {
        upstream.collect(object : FlowCollector<Response<String, CupErrorResponse>> {
            override suspend fun emit(value: Response<String, CupErrorResponse>) {
                // report only remote drive-in errors
                val networkError = (value as? Response.Error)?.networkError as? NetworkError.HttpError
                val errors = networkError?.data?.errors

                if (value is Response.Error && errors.isNullOrEmpty()) {
                    // errors without a remote error body are rethrown to the collector
                    throw value.exception ?: RemoteRequestException()
                }

                // If the first entry's code is null, logging is skipped but the error is still
                // emitted.
                val errorCode = networkError?.data?.errors?.firstOrNull()?.code
                errorCode?.let {
                    Timber.tag(DriveInBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
                }

                collector.emit(value)
            }
        })
    }
}
