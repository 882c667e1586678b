/*
 * Forwards one booking deletion, keyed by an admission code, to the repository reached through
 * impl; execute() suspends until the repository returns its network resource.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineDeleteBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal class DeleteBookingRequest(
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val admissionCode: String,
) {
    suspend fun execute(): NetworkResource<ResponseCovidVaccineDeleteBookingDTO, CupErrorResponse> =
        impl.covidVaccineBookingRepository.deleteBooking(admissionCode)
}
