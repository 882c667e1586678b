/*
 * Starts a prescription-state fetch for the given nre and patient as a child coroutine of the
 * caller's scope. It returns a Deferred, so the result can be awaited later, possibly alongside
 * other requests.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class PrescriptionStateDeferred(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val nre: String,
    private val patientId: String
) {
    fun start(
        scope: CoroutineScope
    ): Deferred<NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> =
        scope.async {
            // Each start call builds a fresh request, so calling start twice sends two fetches.
            PrescriptionStateRequest(
                useCase = useCase,
                nre = nre,
                patientId = patientId
            ).fetch()
        }
}
