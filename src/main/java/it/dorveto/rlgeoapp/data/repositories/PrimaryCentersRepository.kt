/*
 * Turns a single request for the list of primary care centers into a NetworkResource. A successful
 * HTTP response becomes Success with the response and its body. A non-2xx response is logged and
 * becomes Error holding an HttpError with the status code and, when the error body can be read, a
 * parsed MapsErrorResponse. A call that throws is logged and mapped by exception type to a
 * NetworkError with no response attached.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponsePrimaryCareCentersDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.PrimaryCentersApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi

import java.io.IOException
import java.net.SocketTimeoutException

import timber.log.Timber

class PrimaryCentersRepository(private val primaryCentersApi: PrimaryCentersApi) {

    suspend fun getPrimaryCareCentersList(): NetworkResource<ResponsePrimaryCareCentersDTO, MapsErrorResponse> {
        // runCatching catches whatever the call throws, so transport failures and body conversion
        // failures (JsonDataException) both reach the else branch.
        val result = runCatching { primaryCentersApi.getPrimaryCareCentersList() }
        return if (result.isSuccess) {
            val response = result.getOrThrow()
            if (response.isSuccessful) {
                // body() can still be null on a 2xx response, and it is passed through unchanged.
                NetworkResource.Success(response, response.body())
            } else {
                // HTTP error
                Timber.tag("API").e(
                    RemoteRequestException().apply {
                        // raw().toString() stores OkHttp's whole response summary (protocol, code,
                        // message, URL), not just the number.
                        additionalData = mapOf("HTTP code" to response.raw().toString())
                    }
                )
                val errorBody: NetworkError<MapsErrorResponse> = response.errorBody()?.run {
                    val code = response.code()
                    // The error body is read into a string exactly once, because an OkHttp body
                    // can only be consumed a single time.
                    val errorString = string()
                    NetworkError.HttpError(
                        httpCode = code,
                        data = runCatching {
                            // If the text is not valid MapsErrorResponse JSON, getOrNull yields
                            // null data, but the HttpError still carries the code.
                            getMoshi().adapter(MapsErrorResponse::class.java).apply { lenient() }
                                .fromJson(errorString)
                        }.getOrNull()
                    )
                } ?: kotlin.run {
                    // A missing error body still produces an HttpError, with the status code only.
                    NetworkError.HttpError(
                        httpCode = response.code(),
                        data = null
                    )
                }
                NetworkResource.Error(
                    response = response,
                    error = errorBody
                )
            }
        } else {
            // request failed
            val exception = result.exceptionOrNull()
            Timber.tag("API").e(exception)
            // SocketTimeoutException is a subclass of IOException, so it has to be tested first;
            // otherwise every timeout would be reported as IOError.
            val networkError: NetworkError<MapsErrorResponse> = when (exception) {
                is SocketTimeoutException -> NetworkError.Timeout()
                is IOException -> NetworkError.IOError()
                is JsonDataException -> NetworkError.JsonParsingError(exception)
                else -> NetworkError.Unknown()
            }
            NetworkResource.Error(
                response = null,
                error = networkError
            )
        }
    }
}
