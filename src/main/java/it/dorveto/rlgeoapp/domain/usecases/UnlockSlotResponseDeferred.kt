/*
 * Starts the unlock-slot request for one process id concurrently in the caller's scope and returns
 * its Deferred. Awaiting it yields the repository's NetworkResource.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class UnlockSlotResponseDeferred(
    private val impl: CovidVaccineBookingUseCaseImpl,
    private val processId: String
) {
    /**
     * A failure inside the request surfaces on await. Under async rules it also cancels a
     * non-supervisor parent scope.
     */
    suspend operator fun invoke(scope: CoroutineScope): Deferred<NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> = scope.async {
        UnlockSlotResponseRequest(impl, processId).invoke()
    }
}
