/*
 * Runs a Retrofit call and turns its outcome into a NetworkResource typed with CupErrorResponse. A
 * 2xx response becomes Success; any other status is logged and becomes Error carrying HttpError
 * with the status code and the error body parsed by Moshi, or null if there is no body or it
 * cannot be parsed. A thrown exception is logged and mapped to a NetworkError kind, with no
 * response attached.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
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

/**
 * Being inline, block is inlined into the calling suspend function, so it may itself call suspend
 * Retrofit methods.
 */
suspend inline fun <T : Any> cupApiCall(
    block: () -> Response<T>
): NetworkResource<T, CupErrorResponse?> {
    // In onFailure, SocketTimeoutException is tested before IOException because it is a subclass;
    // in the other order, timeouts would become IOError.
    return runCatching { block() }
        .fold(
            onSuccess = { result ->
                if (result.isSuccessful) {
                    Success(result, result.body())
                } else {
                    Timber.tag("API").e(RemoteRequestException().apply {
                        additionalData = mapOf("HTTP code" to result.raw().toString())
                    })
                    result.errorBody()?.let { errorBody ->
                        val code = result.code()
                        // string() consumes the error body, so it can be read only once.
                        val json = errorBody.string()
                        // An error body that cannot be parsed yields a null error payload
                        runCatching {
                            getMoshi().adapter(CupErrorResponse::class.java).lenient().fromJson(json)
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
