/*
 * Wraps a downstream collector so that each booking response is checked before it is forwarded. An
 * error whose HTTP payload holds a CUP error list is logged by its first code and still emitted,
 * while any other error ends collection by throwing.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class BookCovidVaccineMapCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val errorResponseList =
            (((value as? Response.Error<*>)?.networkError as? NetworkError.HttpError<*>)?.data as? CupErrorResponse)?.errors
        // Example: a Response.Error whose HttpError data holds an empty errors list takes this
        // branch, so the caller gets an exception instead of an error value.
        if (value is Response.Error<*> && errorResponseList.isNullOrEmpty())
            throw value.exception ?: RemoteRequestException()

        errorResponseList?.firstOrNull()?.code?.let {
            Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
        }
        downstream.emit(value)
    }
}
