/*
 * Suspends on the repository's getPrivacySettings and returns its result unchanged.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal
class PrivacySettingsRequest(private val useCase: CovidVaccineBookingUseCaseImpl) {
    suspend operator fun invoke() = useCase.covidVaccineBookingRepository.getPrivacySettings()
}
