/*
 * Requests a lock on a vaccine slot by handing the process id and pre-booking data to the use
 * case's repository, returning its network result as is.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO

internal suspend fun BookCovidAppointmentUseCaseImpl.lockCovidVaccineSlotRequest(
    processId: String,
    request: PreBookingDTO
) : NetworkResource<SimpleGenericDTO, CupErrorResponse> =
    bookCovidAppointmentRepository.getLockCovidVaccineSlot(processId, request)
