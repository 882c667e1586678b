/*
 * Wraps a Retrofit call and converts whatever it returns or throws into a NetworkResource with
 * GoogleErrorResponse as the error payload. Successful statuses yield Success, and other statuses
 * are logged and yield an HttpError carrying the code plus the decoded error body when one exists
 * and parses. Exceptions are logged and mapped by type to Timeout, IOError, JsonParsingError or
 * Unknown.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Response
import timber.log.Timber

/**
 * Inlining lets the block call suspending Retrofit methods within the caller's coroutine.
 */
suspend inline fun <T> googleApiCall(
    block: () -> Response<T>
): NetworkResource<T, GoogleErrorResponse> =
    runCatching {
        return@runCatching block()
    }.fold(
        onSuccess = { httpResponse ->
            if (httpResponse.isSuccessful) {
                NetworkResource.Success(httpResponse, httpResponse.body())
            } else {
                Timber.tag("API").e(
                    RemoteRequestException().apply {
                        additionalData = mapOf("HTTP code" to httpResponse.raw().toString())
                    }
                )
                // The error body is read once with string(), and when errorBody() is null the
                // elvis branch returns an HttpError with the code and null data.
                httpResponse.errorBody()?.let { errorBody ->
                    NetworkResource.Error(
                        response = httpResponse,
                        error = NetworkError.HttpError(
                            httpCode = httpResponse.code(),
                            data = errorBody.string().let { errorJson ->
                                runCatching {
                                    // A decoding failure here is caught by runCatching, so a
                                    // malformed error body gives null data rather than a
                                    // JsonParsingError.
                                    moshi.adapter(GoogleErrorResponse::class.java)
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
