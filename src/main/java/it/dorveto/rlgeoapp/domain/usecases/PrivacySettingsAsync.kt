/*
 * Starts PrivacySettingsRequest in the given scope with async and returns a Deferred that resolves
 * to the repository's privacy settings.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class PrivacySettingsAsync(
    private val useCase: CovidVaccineBookingUseCaseImpl
) {
    operator fun invoke(coroutineScope: CoroutineScope) =
        coroutineScope.async { PrivacySettingsRequest(useCase)() }
}
