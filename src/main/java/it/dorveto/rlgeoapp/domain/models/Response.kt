/*
 * Wraps a result as Success with data, as Loading, or as Error with a message, an optional
 * exception and an optional typed network error.
 */
package it.dorveto.rlgeoapp.domain.models

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError

/**
 * Covariant parameters let Success and Error use Nothing, so each fits any matching Response type.
 */
sealed class Response<out T : Any, out E : ErrorResponse> {
    data class Success<T : Any>(val data: T) : Response<T, Nothing>()
    // Placeholder property so Loading can be a data class; not serialized
    data class Loading(@Transient private val empty: Int = 0) : Response<Nothing, Nothing>()
    data class Error<T : ErrorResponse>(
            val errorMessage: String,
            val exception: Throwable? = null,
            val networkError: NetworkError<T>? = null
    ) : Response<Nothing, T>()
}
