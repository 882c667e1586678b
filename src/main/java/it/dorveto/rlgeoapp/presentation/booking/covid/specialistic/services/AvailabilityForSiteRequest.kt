/*
 * Fetches a site's available slots by passing the parameters map unchanged to the use case's
 * repository getAvailabilityForSite; the NetworkResource result is returned as is, with no error
 * handling here.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal class AvailabilityForSiteRequest(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val parameters: Map<String, Any?>
    ) {
    suspend operator fun invoke(): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> =
        useCase.bookCovidAppointmentRepository.getAvailabilityForSite(parameters)
}
