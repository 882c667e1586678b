/*
 * Fetches the breast-centers list through BreastCentersApi and turns each outcome into a
 * NetworkResource. A thrown failure becomes an Error with no response and a NetworkError kind. A
 * successful HTTP response becomes a Success carrying the body. Any other response becomes an
 * Error holding the response and an HttpError with the status code and, when it can be read, a
 * MapsErrorResponse.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseBreastCentersDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.BreastCentersApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

class BreastCentersRepository(
    private val breastCentersApi: BreastCentersApi,
) {

    suspend fun getBreastCentersList(): NetworkResource<ResponseBreastCentersDTO, MapsErrorResponse> {
        // Captures whatever the call throws so it can be classified below instead of propagating.
        val result = runCatching { breastCentersApi.getBreastCentersList() }
        result.onFailure { throwable ->
            Timber.tag("API").e(throwable)
            // SocketTimeoutException is a subclass of IOException, so it must be checked first or
            // timeouts would be reported as IOError. This return exits the whole function.
            return when (throwable) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(
                    response = null,
                    error = NetworkError.JsonParsingError(exception = throwable)
                )
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
        // Reached only when the call did not throw, so the value is non-null here, and both
        // branches return from the function.
        result.getOrNull()!!.also { response ->
            return if (response.isSuccessful) {
                NetworkResource.Success(response, response.body())
            } else {
                // Records the raw OkHttp response's description, which includes its status code.
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to response.raw().toString())
                })
                // When there is no error body, the fallback below gives an HttpError whose payload
                // is null.
                response.errorBody()?.let { body ->
                    NetworkResource.Error(
                        response = response,
                        error = NetworkError.HttpError(
                            response.code(),
                            body.string().let { json ->
                                runCatching {
                                    // Parse failures turn into null, so an unreadable error body
                                    // still yields an HttpError carrying just the status code.
                                    val adapter = moshi.adapter(MapsErrorResponse::class.java)
                                    adapter.lenient()
                                    adapter.fromJson(json)
                                }.getOrNull()
                            }
                        )
                    )
                } ?: NetworkResource.Error(
                    response = response,
                    error = NetworkError.HttpError(
                        response.code(),
                        null
                    )
                )
            }
        }
    }

}
