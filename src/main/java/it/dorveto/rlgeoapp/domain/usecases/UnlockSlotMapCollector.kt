/*
 * Filters each unlock-slot Response before passing it to the wrapped collector. Successes, and
 * HTTP errors that carry a non-empty CupErrorResponse error list, are forwarded. Any other error
 * throws and ends collection. For a forwarded CUP error, the code of its first entry, if not null,
 * is logged under the shared TAG before the emit.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class UnlockSlotMapCollector<T>(private val collector: FlowCollector<Response<Boolean, CupErrorResponse>>) :
    FlowCollector<Response<Boolean, CupErrorResponse>> {
    override suspend fun emit(value: Response<Boolean, CupErrorResponse>) {

        // Errors without CUP error messages are rethrown, the others are logged and passed on
        val newResponse = if (
            value is Response.Error &&
            value.networkError is NetworkError.HttpError<*> &&
            value.networkError.data is CupErrorResponse &&
            !value.networkError.data.errors.isNullOrEmpty()
        ) {
            value
        } else if (value is Response.Error) {
            val exception = value.exception
            // Throwing here aborts the upstream collect, so the downstream collector never sees
            // this item. A null exception becomes a plain RemoteRequestException.
            throw exception ?: RemoteRequestException()
        } else {
            value
        }
        // Only errors that passed the first check reach this point, because every other error has
        // already thrown.
        if (value is Response.Error) {
            val networkError = value.networkError
            if (networkError is NetworkError.HttpError<*>) {
                val data = networkError.data
                if (data is CupErrorResponse) {
                    val errors = data.errors
                    if (!errors.isNullOrEmpty()) {
                        // Only the first entry is logged. For example, errors [A(code "X"), B(code
                        // "Y")] logs just "X".
                        val firstError = errors[0]
                        if (firstError.code != null) {
                            Timber.tag(CovidVaccineBookingUseCaseImpl.TAG)
                                .e(RemoteRequestException(firstError.code))
                        }
                    }
                }
            }
        }
        // The emit comes after the logging, so the log entry always precedes downstream handling.
        collector.emit(newResponse)
    }
}
