/*
 * Suspends while the use case's repository fetches the remove-booking process for the given
 * process ID, returning its NetworkResource result unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

suspend fun BookCovidAppointmentUseCaseImpl.fetchRemoveBookingProcess(processID: String): NetworkResource<ResponseProcessIdDTO, CupErrorResponse> = bookCovidAppointmentRepository
    .getRemoveBookingProcess(processID)
