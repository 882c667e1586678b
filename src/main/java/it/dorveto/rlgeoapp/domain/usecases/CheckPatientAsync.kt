/*
 * Runs the patient check concurrently: start() is a CoroutineScope extension, so it must be called
 * inside a scope, and its Deferred yields the result of impl.checkPatientRequest(patient).
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Patient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class CheckPatientAsync(
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val patient: Patient,
) {
    /**
     * With the default start mode, async begins the request at once in the receiver scope.
     */
    fun CoroutineScope.start(): Deferred<NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> =
        async { impl.checkPatientRequest(patient) }
}
