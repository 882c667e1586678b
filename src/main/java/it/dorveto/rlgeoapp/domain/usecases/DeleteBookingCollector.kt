/*
 * Screens each booking-deletion response before passing it on. An Error that carries no server
 * error entries ends collection with an exception. Any other Error has its first error code logged
 * and, like a success, goes downstream.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class DeleteBookingCollector<in T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Example: an HttpError whose errors list is empty or null, or any non-HTTP network error,
        // makes the takeIf check true, so the stored exception, or else a new
        // RemoteRequestException, is thrown.
        val response = value as Response<Boolean, CupErrorResponse>
        // Errors without any server message are rethrown; otherwise the first error code is logged
        (response as? Response.Error)
            ?.takeIf { (it.networkError as? NetworkError.HttpError)?.data?.errors?.isEmpty() != false }
            ?.apply { throw exception ?: RemoteRequestException() }
        (response as? Response.Error)
            ?.let { it.networkError as? NetworkError.HttpError }
            ?.data?.errors?.firstOrNull()?.code?.let {
                // Only logged, not thrown, and skipped when the first entry has no code.
                Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
            }

        // Reached only when nothing was thrown above.
        downstream.emit(value)
    }
}
