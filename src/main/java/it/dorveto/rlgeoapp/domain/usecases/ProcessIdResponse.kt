/*
 * Requests the patient's process id from the repository in a child coroutine and returns its
 * Deferred.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.processIdResponse(
    useCase: CovidVaccineBookingUseCaseImpl,
    patientId: String,
) = async { useCase.covidVaccineBookingRepository.getProcessId(patientId) }
