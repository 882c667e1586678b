/*
 * Fetches time-slot availability for a site by forwarding the parameters map unchanged to the
 * repository's getAvailabilityForSiteTimeSlot; the NetworkResource, success or CUP error, is
 * returned without any checks.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal class AvailabilityForSiteTimeSlotRequest(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val parameters: Map<String, Any?>
    ) {
    suspend operator fun invoke(): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> =
        useCase.bookCovidAppointmentRepository.getAvailabilityForSiteTimeSlot(parameters)
}
