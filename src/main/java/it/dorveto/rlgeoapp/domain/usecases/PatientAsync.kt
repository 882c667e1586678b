/*
 * Wraps a patient lookup in a Deferred: invoking it with a scope starts PatientRequest there via
 * async, so the caller awaits the result later.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal
class PatientAsync(
    private val useCase: CovidVaccineBookingUseCaseImpl,
    private val fiscalNumber: String,
    private val healthCardNumber: String
) {
    operator fun invoke(coroutineScope: CoroutineScope) =
        coroutineScope.async { PatientRequest(useCase, fiscalNumber, healthCardNumber)() }
}
