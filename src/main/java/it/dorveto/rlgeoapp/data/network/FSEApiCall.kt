/*
 * Runs a Retrofit call passed as a lambda and maps its outcome to a NetworkResource whose error
 * payload is FSEErrorResponse. A 2xx response becomes Success, and any other status becomes an
 * HttpError with the code and the decoded error body if it parses. A thrown exception becomes an
 * error picked by its type, and failures are logged under the "API" tag first.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Response
import timber.log.Timber

suspend inline fun <T> fseApiCall(
    block: () -> Response<T>
): NetworkResource<T, FSEErrorResponse> =
    runCatching {
        // Exceptions thrown by the block reach onFailure, where SocketTimeoutException is tested
        // before IOException because it is a subclass and would otherwise be reported as IOError.
        return@runCatching block()
    }.fold(
        onSuccess = { httpResponse ->
            if (httpResponse.isSuccessful) {
                // body() can be null even on a successful status, so Success may carry a null
                // payload.
                NetworkResource.Success(httpResponse, httpResponse.body())
            } else {
                Timber.tag("API").e(
                    RemoteRequestException().apply {
                        additionalData = mapOf("HTTP code" to httpResponse.raw().toString())
                    }
                )
                httpResponse.errorBody()?.let { errorBody ->
                    NetworkResource.Error(
                        response = httpResponse,
                        error = NetworkError.HttpError(
                            httpCode = httpResponse.code(),
                            data = errorBody.string().let { errorJson ->
                                runCatching {
                                    // If the error text is not a valid FSEErrorResponse, fromJson
                                    // throws and runCatching yields null data instead of failing
                                    // the whole call.
                                    moshi.adapter(FSEErrorResponse::class.java)
                                        .apply { lenient() }
                                        .fromJson(errorJson)
                                }.getOrNull()
                            }
                        )
                    )
                } ?: NetworkResource.Error(
                    response = httpResponse,
                    error = NetworkError.HttpError(httpCode = httpResponse.code(), data = null)
                )
            }
        },
        onFailure = { throwable ->
            Timber.tag("API").e(throwable)
            when (throwable) {
                is SocketTimeoutException -> NetworkResource.Error(error = NetworkError.Timeout())
                is IOException -> NetworkResource.Error(error = NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(error = NetworkError.JsonParsingError(throwable))
                else -> NetworkResource.Error(error = NetworkError.Unknown())
            }
        }
    )
