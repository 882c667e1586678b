/*
 * Runs a Retrofit call and turns every outcome into a NetworkResource. A thrown exception becomes
 * an Error with no response and a NetworkError chosen by exception type. A completed response
 * becomes either a Success or an HttpError. The HttpError carries the status code and, when it can
 * be parsed, the server's AsurErrorResponse body. Exceptions and unsuccessful responses are logged
 * under the API tag before they are mapped.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Because the function is inline, the block is inlined into the calling coroutine and may call
 * suspend Retrofit methods.
 */
suspend inline fun <T> asurApiCall(
    block: () -> Response<T>
): NetworkResource<T, AsurErrorResponse> {
    return runCatching { block() }
        .fold(
            onSuccess = { response ->
                when {
                    // Any 2xx status counts as success, and the body can still be null, for
                    // example on a 204 reply.
                    response.isSuccessful -> NetworkResource.Success(response, response.body())
                    else -> {
                        Timber.tag("API").e(
                            RemoteRequestException().apply {
                                // Records the raw response's full text form, not only the numeric
                                // code.
                                additionalData = mapOf(
                                    "HTTP code" to response.raw().toString()
                                )
                            }
                        )
                        response.errorBody()?.let { errorBody ->
                            val code = response.code()
                            // string() consumes the error body stream, so it can be read only this
                            // once.
                            val json = errorBody.string()
                            // A parse failure, such as an HTML error page, is swallowed and yields
                            // an HttpError with null data. Lenient mode lets slightly malformed
                            // JSON still parse.
                            val errorResponse = runCatching {
                                getMoshi().adapter(AsurErrorResponse::class.java)
                                    .apply { lenient() }
                                    .fromJson(json)
                            }.getOrNull()

                            NetworkResource.Error(
                                response,
                                NetworkError.HttpError(httpCode = code, data = errorResponse)
                            )
                        } ?: NetworkResource.Error(response, NetworkError.HttpError(response.code(), null))
                    }
                }
            },
            onFailure = { exception ->
                Timber.tag("API").e(exception)

                when (exception) {
                    is SocketTimeoutException ->
                        NetworkResource.Error<T, AsurErrorResponse>(null, NetworkError.Timeout())
                    is IOException ->
                        NetworkResource.Error<T, AsurErrorResponse>(null, NetworkError.IOError())
                    is JsonDataException ->
                        NetworkResource.Error<T, AsurErrorResponse>(null, NetworkError.JsonParsingError(exception))
                    else ->
                        NetworkResource.Error(null, NetworkError.Unknown())
                }
            }
        )
}
