/*
 * Casts each upstream value to a process-id response, throws errors that carry no server error
 * entries, logs the first server error code, and forwards everything else downstream.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Rethrows errors without server-side details and logs the first error code before forwarding the response.
 */
internal class ProcessIdMappingCollector<T>(
    private val downstream: FlowCollector<Response<out String, out CupErrorResponse>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Upstream must emit only Response values, because anything else fails this cast.
        val state = value as Response<out String, out CupErrorResponse>
        // An HttpError whose body has errors = [] throws. Any non-HTTP error leaves errorResponse
        // null and throws too, using its own exception when it has one.
        val errorResponse = (state as? Response.Error)?.networkError
            ?.let { it as? NetworkError.HttpError<*> }?.data as CupErrorResponse?
        if (state is Response.Error && errorResponse?.errors.isNullOrEmpty()) throw state.exception ?: RemoteRequestException()
        errorResponse?.errors?.firstOrNull()?.code?.let { code ->
            Timber.tag(DriveInBookingUseCaseImpl.TAG).e(RemoteRequestException(code))
        }
        downstream.emit(state)
    }
}
