package it.dorveto.rlgeoapp.data.network

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import retrofit2.Response

/**
 * Exactly one of data and error is set by the subclasses: Success fills data, Error fills error.
 * On Success, data may still be null for an empty body, so checking the subclass is the reliable
 * test, not data against null.
 */
sealed class NetworkResource<T, E: ErrorResponse?>(
    val data: T? = null,
    val error: NetworkError<E>? = null
) {
    /**
     * Server responded with success codes (2xx).
     * @param T response model
     * @param response HTTP response
     * @param data out model, null for empty body
     */
    class Success<T, E: ErrorResponse?>(
        val response: Response<T>,
        data: T? = null
    ) : NetworkResource<T, E>(data = data)

    /**
     * Server not responded or responded with different codes from success.
     * @param T response model
     * @param response HTTP response, null if no response from server
     * @param error Specify an error
     */
    class Error<T, E: ErrorResponse?>(
        val response: Response<T>? = null,
        error: NetworkError<E>
    ) : NetworkResource<T, E>(error = error)
}
