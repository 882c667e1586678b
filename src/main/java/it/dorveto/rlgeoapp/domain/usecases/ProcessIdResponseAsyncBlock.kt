/*
 * Starts the process-id lookup for one patient id as a concurrent task in a scope the caller
 * supplies.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ProcessIdResponseAsyncBlock(
    private val useCase: DriveInBookingUseCaseImpl,
    private val patientId: String,
) {

    /**
     * Cancelling rootScope cancels the lookup; the result or error is read through await.
     */
    fun invoke(rootScope: CoroutineScope): Deferred<NetworkResource<ResponseProcessIdDTO, CupErrorResponse>> =
        rootScope.async { useCase.driveInBookingRepository.getProcessId(patientId) }
}
