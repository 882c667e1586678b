/*
 * Wraps a downstream FlowCollector and screens site-availability responses before passing them on.
 * For each value it pulls out the HTTP error body, if there is one, and decides whether that body
 * holds any information. An error with no usable details stops collection by throwing. Successes
 * and errors that do carry details go on to the downstream collector unchanged. No state is kept
 * between emits.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class SiteAvailabilityMapCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val response = value as Response<ResponseAvailableSlotsDTO, CupErrorResponse>

        val isError = response is Response.Error
        val networkError = if (response is Response.Error) {
            response.networkError
        } else {
            null
        }
        val httpError = if (networkError is NetworkError.HttpError) {
            networkError
        } else {
            null
        }
        val errorBody = httpError?.data

        // True when the error carries no usable details (no errors, status or exception in the body)
        val errorRequestResponseIsFound = if (errorBody == null) {
            true
        } else {
            val errors = errorBody.errors
            val isErrorsNullOrEmptyList = errors == null || errors.isEmpty()
            val isStatusNullOrEmpty = errorBody.status?.isNullOrBlank() ?: true
            val isExceptionNull = errorBody.exception == null

            isErrorsNullOrEmptyList && isStatusNullOrEmpty && isExceptionNull
        }

        // For example, a Response.Error whose HttpError body has an empty errors list, a blank
        // status and no exception throws here. So does an error that is not an HttpError at all.
        // The response's own exception is thrown, or a new RemoteRequestException if it has none.
        if (isError && errorRequestResponseIsFound) {
            val exception = if (response is Response.Error) {
                response.exception
            } else {
                null
            } ?: RemoteRequestException()
            throw exception
        }

        val errors = errorBody?.errors
        val firstError = errors?.firstOrNull()
        val errorCode = firstError?.code

        // Only the first error's code is logged, and the value is still forwarded below.
        if (errorCode != null) {
            Timber.tag(BookCovidAppointmentUseCaseImpl.TAG)
                .e(RemoteRequestException(errorCode))
        }

        collector.emit(value)
    }
}
