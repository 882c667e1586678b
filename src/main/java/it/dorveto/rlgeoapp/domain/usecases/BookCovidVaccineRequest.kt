/*
 * Passes the booking fields unchanged to the use case's repository and returns its NetworkResource
 * as it comes back, with no mapping or error handling.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails

/**
 * Suspends for as long as the repository call does; bookCovidVaccineAsync runs it inside async.
 */
internal suspend fun CovidVaccineBookingUseCaseImpl.bookCovidVaccineRequest(
    phoneNumber: String,
    email: String,
    campaignId: String,
    details: CovidVaccineSlotDetails
): NetworkResource<ResponseCovidVaccineBookingDTO, CupErrorResponse> = covidVaccineBookingRepository.bookCovidVaccine(
    phoneNumber,
    email,
    campaignId,
    details,
)
