package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class GetAddConfirmInputMapCollector(
	private val collector: FlowCollector<Response<out BookingConfirmantionDTO, out CupErrorResponse>>
) : FlowCollector<Any?> {
	/**
	 * Throws when the received [Response.Error] carries no usable error data: either it is not an HTTP error,
	 * it has no error body, or its errors, status and exception are all empty. The response's own exception is
	 * thrown if present, a [RemoteRequestException] otherwise.
	 * Otherwise the code of the first error, if any, is logged and the response is forwarded to the original collector.
	 * @throws RemoteRequestException
	 */
	override suspend fun emit(value: Any?) {
		// The check runs before the cast below, so an error with nothing to show never reaches the
		// logging or the downstream collector.
		value.let {
			if (
				it is Response.Error<*> &&
				((it.networkError as? NetworkError.HttpError<*>)?.data as? CupErrorResponse)?.let { data ->
					data.errors.isNullOrEmpty() &&
					data.status.isNullOrBlank() &&
					data.exception == null
				} != false
			) {
				throw it.exception ?: RemoteRequestException()
			}
		}
		((value as Response<BookingConfirmantionDTO, CupErrorResponse>) as? Response.Error)?.networkError.let { it as? NetworkError.HttpError }?.data?.errors?.firstOrNull()?.code?.let { errorCode ->
			Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(errorCode))
		}
		// Every value that passes the check is forwarded, success or error, including errors whose
		// first code was just logged.
		collector.emit(value)
	}
}
