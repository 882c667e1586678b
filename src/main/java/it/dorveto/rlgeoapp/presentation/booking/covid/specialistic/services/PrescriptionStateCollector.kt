/*
 * Wraps the downstream collector of prescription-history responses and filters each value in emit.
 * An error without CUP error detail is thrown instead of emitted, an HTTP error whose body lists
 * errors has the first error's code logged through Timber, and every other value is forwarded as
 * is.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Checks the responses of the [BookCovidAppointmentUseCaseImpl.getPrescriptionState] method
 * and forwards them to the wrapped [FlowCollector].
 *
 * It could throw an exception.
 */
class PrescriptionStateCollector(
    private val thisUnsafeFlow: FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>
) : FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>) {

        val error = (value as? Response.Error)?.networkError as? NetworkError.HttpError
        // An error body with an empty errors list, a blank status and a null exception gives
        // false, so that error is thrown below; a null body or a non-HTTP error also gives false.
        val isNotReusable = error?.data != null &&
                (error.data.errors?.isNotEmpty() == true ||
                        !error.data.status.isNullOrBlank() ||
                        error.data.exception != null)

        // Errors without any CUP error detail are rethrown
        if (value is Response.Error && !isNotReusable) {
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

        // Reached by successes and by errors with CUP detail.
        thisUnsafeFlow.emit(value)
    }
}
