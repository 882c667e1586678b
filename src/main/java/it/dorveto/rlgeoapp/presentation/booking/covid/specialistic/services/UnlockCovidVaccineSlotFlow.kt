/*
 * Passes each unlock response from the wrapped flow on to the collector unchanged, except for an
 * error that carries no CUP error detail, which is thrown instead of emitted. An HTTP error that
 * has details is logged by its first error code and then emitted.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

//region UNLOCK COVID VACCINE SLOT FLOW
internal class UnlockCovidVaccineSlotFlow(
    private val flow: Flow<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>>
) : Flow<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>>) {
        flow.collect { value ->
            // An error without any CUP error details is treated as a plain failure
            val isEmptyResponse = ((value as? Response.Error)
                ?.networkError as? NetworkError.HttpError)
                ?.data?.let { httpError ->
                    httpError.errors.isNullOrEmpty() && httpError.status.isNullOrBlank() && httpError.exception == null
                } ?: true

            // isEmptyResponse falls back to true, so any error that is not an HttpError with data
            // also throws. For example, an error with an empty errors list, a blank status and a
            // null exception counts as empty.
            if (value is Response.Error && isEmptyResponse) {
                throw value.exception ?: RemoteRequestException()
            }

            ((value as? Response.Error)
                ?.networkError as? NetworkError.HttpError)
                ?.data?.errors?.firstOrNull()?.let { error ->
                    error.code?.also {
                        // Only the first entry's code is logged, and the value is emitted either
                        // way.
                        Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(it))
                    }
                }

            collector.emit(value)
        }
    }
}
//endregion
