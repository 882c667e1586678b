/*
 * Runs a Retrofit call and turns every outcome into a NetworkResource instead of a thrown
 * exception. A 2xx response becomes Success. Any other status is logged and becomes an HttpError,
 * which carries the error body parsed as the reified type E when that parse works. A thrown
 * exception is logged and mapped to a kind of NetworkError.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Key for the raw response summary attached to the logged exception.
 */
const val HTTP_ERROR_CODE = "HTTP code"

suspend inline fun <T, reified E : ErrorResponse> safeApiCall(
    call: () -> Response<T>,
): NetworkResource<T, E> {
    // SocketTimeoutException is matched before IOException because it is a subclass of it; if the
    // order were swapped, timeouts would be reported as IOError.
    return runCatching { call() }
        .fold(
            onSuccess = {
                if (it.isSuccessful) {
                    // Success may hold a null body, which Retrofit gives for 204 or 205 replies.
                    NetworkResource.Success(it, it.body())
                } else {
                    Timber.tag("API").e(
                        RemoteRequestException().apply {
                            additionalData = mapOf(
                                Pair(HTTP_ERROR_CODE, it.raw().toString())
                            )
                        }
                    )

                    // string() consumes the error body stream, so it can be read only once, here.
                    val errorResponse: E? = it.errorBody()?.let {
                        deserializeError(it)
                    }

                    // If there is no body, or it does not parse as E, only the status code is
                    // kept.
                    if (errorResponse != null) {
                        NetworkResource.Error(it, NetworkError.HttpError(it.code(), errorResponse))
                    } else {
                        NetworkResource.Error(it, NetworkError.HttpError(it.code()))
                    }
                }
            },
            onFailure = {
                Timber.tag("API").e(it)
                when (it) {
                    is SocketTimeoutException -> NetworkResource.Error(error = NetworkError.Timeout())
                    is IOException -> NetworkResource.Error(error = NetworkError.IOError())
                    is JsonDataException -> NetworkResource.Error(error = NetworkError.JsonParsingError(it))
                    else -> NetworkResource.Error(error = NetworkError.Unknown())
                }
            }
        )
}

/**
 * safeApiCall for the CUP booking services, whose error bodies are CupErrorResponse.
 */
suspend inline fun <T> resultOf(call: () -> Response<T>): NetworkResource<T, CupErrorResponse> =
    safeApiCall(call)

/**
 * Any failure while reading or parsing returns null. lenient() lets the adapter accept JSON that
 * strict parsing rejects.
 */
inline fun <reified E> deserializeError(responseBody: ResponseBody): E? {
    return runCatching {
        moshi.adapter(E::class.java).apply { lenient() }.fromJson(responseBody.string())
    }.getOrNull()
}
