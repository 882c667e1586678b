/*
 * Calls a land endpoint through Retrofit and maps the result into a NetworkResource typed with
 * LandErrorResponse for server-side errors. Success carries the response and its body, which may
 * be null. HTTP failures carry the status code and, when it can be decoded, the error body. Thrown
 * exceptions carry no response and are sorted into timeout, I/O, JSON or unknown cases.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.LandErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Response
import timber.log.Timber

suspend inline fun <T> landApiCall(block: () -> Response<T>): NetworkResource<T, LandErrorResponse> = runCatching { block() }
    .let { result ->
        when {
            result.isSuccess -> {
                // On this branch the Result holds a Response, so the non-null assertion cannot
                // fail.
                result.getOrNull()!!.let { response ->
                    if (response.isSuccessful) NetworkResource.Success(response, response.body())
                    else {
                        Timber.tag("API").e(RemoteRequestException().apply { additionalData = mapOf("HTTP code" to response.raw().toString()) })

                        response.errorBody()?.let { errorBody ->
                            val errorJson = errorBody.string()
                            NetworkResource.Error(
                                response,
                                NetworkError.HttpError(
                                    response.code(),
                                    runCatching {
                                        // If decoding the error body throws, getOrNull gives null
                                        // and the status code is still reported, so a 404 with a
                                        // plain-text body becomes HttpError(404, null).
                                        moshi
                                            .adapter(LandErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(errorJson)
                                    }
                                        .getOrNull()
                                )
                            )
                        }
                            ?: NetworkResource.Error(response, NetworkError.HttpError(response.code(), null))

                    }
                }
            }
            else -> {
                result.exceptionOrNull().let { e ->
                    Timber.tag("API").e(e)
                    // The order of the cases matters because SocketTimeoutException extends
                    // IOException. A JsonDataException thrown while the block runs keeps the
                    // exception inside JsonParsingError.
                    when (e) {
                        is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                        is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                        is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(e))
                        else -> NetworkResource.Error(null, NetworkError.Unknown())
                    }
                }
            }
        }
    }
