/*
 * Passes booking-confirmation responses through, logging the first CUP error code of HTTP errors
 * that carry an error body and throwing for any other error, which ends collection.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class BookingConfirmationFlow(private val upstream: Flow<Response<BookingConfirmantionDTO, CupErrorResponse>>) : Flow<Response<BookingConfirmantionDTO, CupErrorResponse>> {
    /**
     * Values are checked and re-emitted one at a time, in upstream order.
     */
    override suspend fun collect(collector: FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>>) =
        upstream.collect { value ->
            val data = ((value as? Response.Error)?.networkError as? NetworkError.HttpError)?.data
            // Errors without any usable CUP error body are thrown; the others are logged and emitted
            if (value is Response.Error && (data == null || (data.errors.isNullOrEmpty() && data.status.isNullOrBlank() && data.exception == null)))
                // Uses the error's own exception when present, else a generic one; a non-HTTP
                // error always lands here because its data is null.
                throw value.exception ?: RemoteRequestException()
            // Errors whose body has a status or exception but no codes are emitted without a log
            // entry.
            data?.errors?.firstOrNull()?.code?.let { code ->
                Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(code))
            }
            collector.emit(value)
        }
}
