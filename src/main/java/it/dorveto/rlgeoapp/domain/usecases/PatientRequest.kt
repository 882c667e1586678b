/*
 * Fetches one patient by fiscal number and health card number through the use case's repository,
 * suspending until getPatient returns.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal class PatientRequest(
    private val useCase: CovidVaccineBookingUseCaseImpl,
    private val fiscalNumber: String,
    private val healthCardNumber: String
) {

    suspend operator fun invoke() =
        useCase.covidVaccineBookingRepository.getPatient(fiscalNumber, healthCardNumber)
}
