/*
 * Passes delete-booking responses through unchanged, except that an HTTP error with a CUP error
 * body is first logged by its first code and any other error is thrown, stopping collection.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class DeleteBookingFlow(private val upstream: Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>) : Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
    /**
     * A thrown exception propagates out of this collect to the downstream collector's caller, and
     * values after it are not emitted.
     */
    override suspend fun collect(collector: FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>) =
        upstream.collect { value ->
            val data = ((value as? Response.Error)?.networkError as? NetworkError.HttpError)?.data
            // Errors without any usable CUP error body are thrown; the others are logged and emitted
            if (value is Response.Error && (data == null || (data.errors.isNullOrEmpty() && data.status.isNullOrBlank() && data.exception == null)))
                // For example, an HTTP error whose body has an empty errors list, a blank status
                // and no exception throws here.
                throw value.exception ?: RemoteRequestException()
            data?.errors?.firstOrNull()?.code?.let { code ->
                Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(code))
            }
            collector.emit(value)
        }
}
