/*
 * Wraps a downstream collector to filter slot-lock responses: error responses lacking any error
 * detail are thrown, errors carrying a first error code are logged, and every value that is not
 * thrown is forwarded unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LockCovidVaccineSlotCollector(private val collector: FlowCollector<Response<SimpleGenericDTO, CupErrorResponse>>)
    : FlowCollector<Response<SimpleGenericDTO, CupErrorResponse>> {

    override suspend fun emit(
        value: Response<SimpleGenericDTO, CupErrorResponse>
    ) {

        // errors without a usable error body are rethrown instead of emitted
        if (value is Response.Error && (value.networkError as? NetworkError.HttpError)?.data.let {
                // The check passes on a null body, which also covers a network error that is not
                // an HTTP error; a body with only a non-blank status, for example, is kept and
                // emitted.
                it == null || (it.errors.isNullOrEmpty() && it.status.isNullOrBlank() && it.exception == null)
            })
            throw value.exception ?: RemoteRequestException()

        (value as? Response.Error)?.networkError
            ?.let { it as? NetworkError.HttpError }
            ?.data
            ?.errors?.firstOrNull()?.code?.let {
                Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(it))
            }

        collector.emit(value)
    }
}
