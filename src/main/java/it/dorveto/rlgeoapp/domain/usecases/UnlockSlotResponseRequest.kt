/*
 * Passes the process id straight to the repository's unlockCovidVaccineSlot and returns its
 * NetworkResource unchanged, with no error mapping.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

class UnlockSlotResponseRequest(
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val processId: String
) {
    suspend operator fun invoke(): NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse> =
        impl.covidVaccineBookingRepository.unlockCovidVaccineSlot(processId)
}
