package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Rethrows errors without server-side details and logs the first error code before forwarding the response.
 */
internal class PatientMappingCollector<T>(
    private val downstream: FlowCollector<Response<out Patient, out CupErrorResponse>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An upstream value that is not a Response fails here with a ClassCastException.
        val state = value as Response<out Patient, out CupErrorResponse>
        val errorResponse = (state as? Response.Error)?.networkError
            ?.let { it as? NetworkError.HttpError<*> }?.data as CupErrorResponse?
        // No errors, no status and no exception in the body means nothing useful to report downstream
        val hasNoDetails = errorResponse == null ||
            (errorResponse.errors.isNullOrEmpty() && errorResponse.status.isNullOrBlank() && errorResponse.exception == null)
        // Unlike the process-id path, an error with only a status or only an exception in its body
        // still reaches downstream instead of being thrown.
        if (state is Response.Error && hasNoDetails) throw state.exception ?: RemoteRequestException()
        // Logging happens before emitting, so the code is recorded even if downstream throws.
        errorResponse?.errors?.firstOrNull()?.code?.let { code ->
            Timber.tag(DriveInBookingUseCaseImpl.TAG).e(RemoteRequestException(code))
        }
        downstream.emit(state)
    }
}
