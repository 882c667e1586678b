/*
 * Cancels a drive-in booking by passing the booking id and cancel body straight to the use case's
 * repository and returning the repository's network result unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal suspend fun BookCovidAppointmentUseCaseImpl.deleteBookingRequest(
    id: String,
    body: RequestDriveInCancelBookingDTO)
        :
        NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse> =
        bookCovidAppointmentRepository.getDeleteBooking(id, body)
