/*
 * Wraps a Retrofit call for the maps API in a NetworkResource whose error side carries
 * MapsErrorResponse. Successful responses pass through with their body, which may be null for an
 * empty payload. Unsuccessful codes are logged with the raw response and turned into HttpError,
 * with the error body decoded by Moshi when possible. Exceptions are logged and classified in
 * order: Timeout before IOError since SocketTimeoutException extends IOException, then
 * JsonDataException, then Unknown.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Function to generate NetworkResource from API Call.
 * @param T response model
 * @param block API call
 * @return Success resource or Error resource
 */
internal suspend inline fun <T> mapsApiCall(
    block: () -> Response<T>
): NetworkResource<T, MapsErrorResponse> {
    // Same flow as dorveToApiCall, differing only in the error DTO that is parsed from failed
    // responses.
    return runCatching {
        block()
    }.fold(
        onSuccess = { response ->
            if (response.isSuccessful) {
                NetworkResource.Success(
                    response = response,
                    data = response.body()
                )
            } else {
                Timber.tag("API").e(
                    RemoteRequestException().apply {
                        // The raw OkHttp response text, which includes the status line and URL, is
                        // attached to the logged exception as context.
                        additionalData = mapOf("HTTP code" to response.raw().toString())
                    }
                )
                // Stays null when there is no error body or when decoding fails.
                var errorResponse: MapsErrorResponse? = null
                response.errorBody()?.let {
                    // string() consumes the body stream, so it is read once into a local before
                    // decoding.
                    val errorBody = it.string()
                    // Unparsable error bodies leave the error data empty
                    errorResponse = runCatching {
                        // Decoding errors are swallowed here, so they never escape into the outer
                        // failure branch as a JsonParsingError.
                        moshi.adapter(MapsErrorResponse::class.java).apply { lenient() }.fromJson(errorBody)
                    }.getOrNull()
                }
                NetworkResource.Error(
                    response = response,
                    error = NetworkError.HttpError(
                        httpCode = response.code(),
                        data = errorResponse
                    )
                )
            }
        },
        onFailure = {
            Timber.tag("API").e(it)
            when (it) {
                is SocketTimeoutException -> NetworkResource.Error(
                    response = null,
                    error = NetworkError.Timeout()
                )
                is IOException -> NetworkResource.Error(
                    response = null,
                    error = NetworkError.IOError()
                )
                is JsonDataException -> NetworkResource.Error(
                    response = null,
                    error = NetworkError.JsonParsingError(exception = it)
                )
                else -> NetworkResource.Error(
                    response = null,
                    error = NetworkError.Unknown()
                )
            }
        }
    )
}
