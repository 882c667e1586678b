/*
 * Screens each value before forwarding it to the wrapped collector: a Response.Error with no
 * server error list is thrown, while errors carrying a non-empty list and all non-error values are
 * emitted.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class BookSlotMapCollector<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val error = value as? Response.Error<*>
        val errors = ((error?.networkError as? NetworkError.HttpError<*>)?.data as? CupErrorResponse)?.errors
        // A non-HTTP error, a payload that is not a CupErrorResponse, or an empty list all lead to
        // the throw.
        if(error != null && (errors.isNullOrEmpty())){
            throw error.exception ?: RemoteRequestException()
        }else{
            // Log the first server-side error code, then pass the response on
            errors?.firstOrNull()?.code?.let { code ->
                Timber.tag(DriveInBookingUseCaseImpl.TAG).e(RemoteRequestException(code))
            }
            collector.emit(value)
        }
    }
}
