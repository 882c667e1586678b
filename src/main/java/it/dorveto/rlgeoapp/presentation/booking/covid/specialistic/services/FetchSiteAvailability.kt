/*
 * Suspends while the use case's repository looks up site availability with the given parameter
 * map, returning its NetworkResource of available slots unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

suspend fun BookCovidAppointmentUseCaseImpl.fetchSiteAvailability(parameters: Map<String, Any?>): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> = bookCovidAppointmentRepository
    .getSiteAvailability(parameters)
