/*
 * Runs the process-id request for one person asynchronously in the supplied scope. The
 * NetworkResource is read with await, which also rethrows anything fetch throws.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ProcessIdDeferred(
    private val useCase: BookCovidAppointmentUseCaseImpl,
    private val personId: String
) {
    fun start(
        scope: CoroutineScope
    ): Deferred<NetworkResource<ResponseProcessIdDTO, CupErrorResponse>> =
        scope.async {
            // The request object is created inside the coroutine, once per start call.
            ProcessIdRequest(useCase = useCase, personId = personId).fetch()
        }
}
