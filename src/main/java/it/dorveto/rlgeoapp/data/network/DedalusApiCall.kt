/*
 * Wraps a Retrofit call so its result arrives as a NetworkResource whose error payload is a
 * DedalusErrorResponse. Successful statuses give Success with the response and its body, which may
 * be null; failing statuses are logged and give Error with HttpError holding the code and the
 * Moshi-parsed body, or null. Exceptions from block are logged and classified into Timeout,
 * IOError, JsonParsingError or Unknown, with a null response.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.DedalusErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError.HttpError
import it.dorveto.rlgeoapp.data.network.NetworkError.IOError
import it.dorveto.rlgeoapp.data.network.NetworkError.JsonParsingError
import it.dorveto.rlgeoapp.data.network.NetworkError.Timeout
import it.dorveto.rlgeoapp.data.network.NetworkError.Unknown
import it.dorveto.rlgeoapp.data.network.NetworkResource.Error
import it.dorveto.rlgeoapp.data.network.NetworkResource.Success
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

suspend inline fun <T : Any> dedalusApiCall(
    block: () -> Response<T>
): NetworkResource<T, DedalusErrorResponse?> {
    // runCatching catches anything block throws, so network and converter exceptions end up in
    // onFailure instead of propagating to the caller.
    return runCatching { block() }
        .fold(
            onSuccess = { result ->
                if (result.isSuccessful) {
                    // Success keeps the whole Response alongside the body.
                    Success(result, result.body())
                } else {
                    Timber.tag("API").e(RemoteRequestException().apply {
                        additionalData = mapOf("HTTP code" to result.raw().toString())
                    })
                    result.errorBody()?.let { errorBody ->
                        val code = result.code()
                        // The error body can be consumed only once, so it is read into a string
                        // before parsing.
                        val json = errorBody.string()
                        // An error body that cannot be parsed yields a null error payload
                        runCatching {
                            getMoshi().adapter(DedalusErrorResponse::class.java).lenient().fromJson(json)
                        }.getOrNull().let {
                            Error(result, HttpError(code, it))
                        }
                    } ?: Error(result, HttpError(result.code(), null))
                }
            },
            onFailure = {
                Timber.tag("API").e(it)
                when (it) {
                    is SocketTimeoutException -> Error(null, Timeout())
                    is IOException -> Error(null, IOError())
                    is JsonDataException -> Error(null, JsonParsingError(it))
                    else -> Error(null, Unknown())
                }
            }
        )
}
