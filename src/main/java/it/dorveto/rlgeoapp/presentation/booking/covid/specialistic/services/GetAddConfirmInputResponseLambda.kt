/*
 * Holds the arguments for one add-confirm-input request and, when loaded, passes them unchanged to
 * the use case's booking repository, returning its NetworkResource directly.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

@Suppress("FunctionName")
internal class GetAddConfirmInputResponseLambda internal constructor(
	private val useCase: BookCovidAppointmentUseCaseImpl,
	private val id: String,
	private val confirmInputFieldDTO: ConfirmInputFieldDTO
) {
	/**
	 * No error mapping happens here, so error results and thrown exceptions reach the Deferred
	 * built by GetAddConfirmInputResponseAsync as the repository produced them.
	 */
	suspend fun load(): NetworkResource<BookingConfirmantionDTO, CupErrorResponse> =
		useCase.bookCovidAppointmentRepository.getAddConfirmInput(id, confirmInputFieldDTO)
}
