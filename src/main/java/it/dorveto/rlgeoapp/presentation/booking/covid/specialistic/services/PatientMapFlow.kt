/*
 * Wraps a flow of patient lookup responses and checks each value before passing it downstream. An
 * error whose HTTP error body has no CUP error details is thrown instead of emitted, which ends
 * collection. Other errors log their first error code and are still emitted.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class PatientMapFlow(private val flow: Flow<Response<ResponseDriveInPatientDTO, CupErrorResponse>>) :
	Flow<Response<ResponseDriveInPatientDTO, CupErrorResponse>> {
	override suspend fun collect(collector: FlowCollector<Response<ResponseDriveInPatientDTO, CupErrorResponse>>) {
		flow.collect(object : FlowCollector<Response<ResponseDriveInPatientDTO, CupErrorResponse>> {
			override suspend fun emit(value: Response<ResponseDriveInPatientDTO, CupErrorResponse>) {
				// Null unless the value is an error whose network error is an HTTP error.
				val httpError = (value as? Response.Error)?.networkError as? NetworkError.HttpError
				val errorResponse = httpError?.data

				// Errors carrying no CUP error details are rethrown
				if (value is Response.Error && (errorResponse == null || (errorResponse.errors.isNullOrEmpty() &&
							errorResponse.status.isNullOrBlank() && errorResponse.exception == null)))
					// Throws the response's own exception when it has one, otherwise a generic
					// RemoteRequestException. Any non-HTTP network error takes this path because
					// errorResponse is null.
					throw value.exception ?: RemoteRequestException()

				errorResponse?.errors?.firstOrNull()?.code?.let {
					Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(it))
				}

				collector.emit(value)
			}
		})
	}
}
