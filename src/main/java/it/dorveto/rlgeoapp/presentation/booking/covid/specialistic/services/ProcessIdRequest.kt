/*
 * Fetches the process id for a person by handing the call to the use case's repository, and
 * returns its NetworkResource as it is, with no mapping or error handling.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal class ProcessIdRequest(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val personId: String
) {
    suspend fun fetch(): NetworkResource<ResponseProcessIdDTO, CupErrorResponse> =
        useCase.bookCovidAppointmentRepository.getProcessId(personId)
}
