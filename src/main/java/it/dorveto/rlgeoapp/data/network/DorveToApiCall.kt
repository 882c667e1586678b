/*
 * Runs a Retrofit call and wraps the outcome in a NetworkResource typed with the DorveTo error
 * DTO, so callers branch on Success or Error instead of catching exceptions. A 2xx response
 * becomes Success with its possibly null body. Any other HTTP code is logged and becomes an
 * HttpError carrying the status code and the decoded error body when one can be read. Thrown
 * exceptions are logged and mapped to Timeout first, because SocketTimeoutException is an
 * IOException, then IOError, JsonParsingError or Unknown.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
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
internal suspend inline fun <T> dorveToApiCall(
    block: () -> Response<T>
): NetworkResource<T, DorveToErrorResponse> {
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
                        additionalData = mapOf("HTTP code" to response.raw().toString())
                    }
                )
                var errorResponse: DorveToErrorResponse? = null
                response.errorBody()?.let {
                    // string() consumes the body stream, so it is read once into a local before
                    // decoding.
                    val errorBody = it.string()
                    // Unparsable error bodies leave the error data empty
                    errorResponse = runCatching {
                        moshi.adapter(DorveToErrorResponse::class.java).apply { lenient() }.fromJson(errorBody)
                    }.getOrNull()
                }
                // The response is kept so callers can still inspect headers and the raw result
                // alongside the mapped error.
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
