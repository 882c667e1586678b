/*
 * Runs a Retrofit call for health record consent requests and turns every outcome into a
 * NetworkResource whose error payload type is HealthRecordConsentErrorResponse. The block runs
 * inside runCatching, so a thrown exception becomes NetworkResource.Error with no response, a
 * non-2xx response becomes Error with an HttpError, and a 2xx response becomes Success. Because
 * the function is inline, the block is copied into the calling coroutine and may itself call
 * suspend functions.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Response
import timber.log.Timber

suspend inline fun <T> healthRecordConsentApiCall(block: () -> Response<T>): NetworkResource<T, HealthRecordConsentErrorResponse> = runCatching { block() }
    .let { result ->
        when {
            result.isSuccess -> {
                result.getOrNull()!!.let { response ->
                    if (response.isSuccessful) NetworkResource.Success(response, response.body())
                    else {
                        // Each non-2xx response is logged with the raw response text attached
                        // before its error body is read.
                        Timber.tag("API").e(RemoteRequestException().apply { additionalData = mapOf("HTTP code" to response.raw().toString()) })

                        // The error body is read into a string once; if there is none, the
                        // HttpError carries only the status code.
                        response.errorBody()?.let { errorBody ->
                            val errorJson = errorBody.string()
                            NetworkResource.Error(
                                response,
                                NetworkError.HttpError(
                                    response.code(),
                                    runCatching {
                                        // Lenient parsing, and any decoding failure is turned into
                                        // null by runCatching, so a 500 that returns an HTML page
                                        // still yields HttpError(500, null).
                                        moshi
                                            .adapter(HealthRecordConsentErrorResponse::class.java)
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
                    // SocketTimeoutException is a subclass of IOException, so it must be tested
                    // first or timeouts would be reported as IOError.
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
