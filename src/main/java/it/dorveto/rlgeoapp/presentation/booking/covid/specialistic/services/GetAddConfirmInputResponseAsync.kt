/*
 * Holds the use case, id and field data for one add-confirm-input request, and starts that request
 * as a coroutine in a scope the caller supplies. The call itself is delegated to
 * GetAddConfirmInputResponseLambda.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@Suppress("FunctionName")
internal class GetAddConfirmInputResponseAsync internal constructor(
	private val useCase: BookCovidAppointmentUseCaseImpl,
	private val id: String,
	private val confirmInputFieldDTO: ConfirmInputFieldDTO
) {
	/**
	 * Runs [GetAddConfirmInputResponseLambda]
	 */
	operator fun invoke(scope: CoroutineScope): Deferred<NetworkResource<BookingConfirmantionDTO, CupErrorResponse>> =
		scope.async {
			// A new lambda object is built on each invoke, so two invocations start two
			// independent requests. A thrown exception surfaces on await and, as with any async,
			// also cancels the parent scope unless that scope uses a SupervisorJob.
			GetAddConfirmInputResponseLambda(useCase, id, confirmInputFieldDTO).load()
		}
}
