/*
 * Sits between a flow of prescription-detail responses and a downstream collector, and checks each
 * value in emit before passing it on. Errors that carry no CUP error detail are thrown and end the
 * collection, HTTP errors with an error code are logged through Timber, and all other values pass
 * on unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Checks the responses of the [BookCovidAppointmentUseCaseImpl.getPrescriptionDetails] method
 * and forwards them to the wrapped [FlowCollector].
 *
 * It could throw an exception.
 */
class PrescriptionDetailsCollector(
    private val thisUnsafeFlow: FlowCollector<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>
) : FlowCollector<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>) {

        val error = (value as? Response.Error)?.networkError as? NetworkError.HttpError
        // True only if the HTTP error body exists and has a non-empty errors list, a non-blank
        // status or a non-null exception; any error that is not an HttpError yields false.
        val isNotReusable = error?.data != null &&
                (error.data.errors?.isNotEmpty() == true ||
                        !error.data.status.isNullOrBlank() ||
                        error.data.exception != null)

        // Errors without any CUP error detail are rethrown
        if (value is Response.Error && !isNotReusable) {
            // Throwing stops the upstream collection, and the value is never forwarded; a new
            // RemoteRequestException is used when the error carries none.
            throw value.exception ?: RemoteRequestException()
        }

        (value as? Response.Error)?.networkError?.let {
            if (it is NetworkError.HttpError) {
                val code = it.data?.errors?.firstOrNull()?.code

                if (code != null) {
                    Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(code))
                }
            }
        }

        thisUnsafeFlow.emit(value)
    }
}
