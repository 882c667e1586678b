/*
 * Checks each patient response before passing it on. An error whose HTTP payload carries a
 * non-empty CUP error list is logged with its first code and forwarded, while any other error
 * throws its own exception or a new RemoteRequestException.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class CheckPatientMapCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val errorResponseList =
            (((value as? Response.Error<*>)?.networkError as? NetworkError.HttpError<*>)?.data as? CupErrorResponse)?.errors
        if (value is Response.Error<*> && errorResponseList.isNullOrEmpty())
            throw value.exception ?: RemoteRequestException()

        // Logs under the booking use case's tag; a non-error value, or an error list whose first
        // entry has no code, logs nothing.
        errorResponseList?.firstOrNull()?.code?.let {
            Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
        }
        downstream.emit(value)
    }
}
