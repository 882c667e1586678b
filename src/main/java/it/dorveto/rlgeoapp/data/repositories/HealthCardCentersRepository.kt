/*
 * Requests the health card centers list and reports the outcome as a NetworkResource keyed to
 * DorveToErrorResponse. A successful reply is returned with its possibly null body. A failed HTTP
 * reply is logged and mapped to an HttpError, with the error body parsed when possible. A thrown
 * exception is logged and turned into Timeout, IOError, JsonParsingError or Unknown, tested in
 * that order.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardCentersDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.HealthCardCentersApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

/**
 * Same pattern as the other repositories, but server errors are parsed into DorveToErrorResponse
 * instead of MapsErrorResponse.
 */
class HealthCardCentersRepository(private val healthCardCentersApi: HealthCardCentersApi) {
    suspend fun getHealthCardCentersList(): NetworkResource<ResponseHealthCardCentersDTO, DorveToErrorResponse> {
        kotlin.runCatching {
            healthCardCentersApi.getHealthCardCentersList()
        }.onSuccess { response ->
            if (response.isSuccessful) {

                // The Response itself is kept next to the body so callers can still read headers
                // or the status.
                return NetworkResource.Success(response, response.body())
            }
            Timber.tag("API").e(
                RemoteRequestException().apply {
                    // The exception is only logged, never thrown, and it is tagged "API" like the
                    // failures below.
                    setAdditionalData(mapOf("HTTP code" to response.raw().toString()))
                }
            )
            // Without an error body the code falls through to an HttpError whose parsed object is
            // null.
            response.errorBody()?.let { errorBody ->
                val errorBodyString = errorBody.string()
                val errorObject = runCatching {
                    // A parse failure is swallowed by getOrNull, so a 401 with unreadable text
                    // still yields HttpError(401, null).
                    val adapter = getMoshi().adapter(DorveToErrorResponse::class.java)
                    adapter.lenient()
                    adapter.fromJson(errorBodyString)
                }.getOrNull()
                return NetworkResource.Error(
                    response,
                    NetworkError.HttpError(response.code(), errorObject)
                )
            }
            return NetworkResource.Error(
                response,
                NetworkError.HttpError(response.code(), null)
            )
        }.onFailure { e ->
            Timber.tag("API").e(e)
            // An exception that is none of the three listed types, such as an
            // IllegalStateException, becomes Unknown.
            return when (e) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(e))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
        // Only here for the compiler; one of the lambdas above always returns first.
        return NetworkResource.Error(null, NetworkError.Unknown())

    }
}
