/*
 * Starts the slot unlock as a coroutine in the caller's scope and returns its Deferred, so the
 * caller can await the NetworkResource later. The private request only forwards processId and
 * lockId to the use case's repository.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

//region UNLOCK COVID VACCINE SLOT ASYNC
internal fun BookCovidAppointmentUseCaseImpl.unlockCovidVaccineSlotAsync(
    scope: CoroutineScope,
    processId: String,
    lockId: String
): Deferred<NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> = scope.async {
    // An exception from the repository call is kept in the Deferred and rethrown by await.
    unlockCovidVaccineSlotRequest(processId, lockId)
}

private suspend fun BookCovidAppointmentUseCaseImpl.unlockCovidVaccineSlotRequest(
    processId: String,
    lockId: String
): NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse> =
    bookCovidAppointmentRepository.getUnlockCovidVaccineSlot(processId, lockId)
//endregion
