/*
 * Wraps the single health-houses API call so that callers get a NetworkResource for every outcome
 * and no exception escapes. A response with an HTTP success code becomes Success. Any other
 * response is logged, and its error body is parsed leniently into MapsErrorResponse when possible.
 * Exceptions thrown by the call itself are logged and mapped to a NetworkError kind.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthHousesDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.HealthHousesApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

class HealthHousesRepository(private val healthHousesApi: HealthHousesApi) {

    suspend fun getHealthHousesList(): NetworkResource<ResponseHealthHousesDTO, MapsErrorResponse> {
        // runCatching captures anything the suspend call throws, including connection and
        // body-parsing failures, so the else branch below can classify them.
        val result = runCatching { healthHousesApi.getHealthHousesList() }
        return if (result.isSuccess) {
            val response = result.getOrThrow()
            // Success here means a 2xx code. The body may still be null, and it is passed on
            // unchanged.
            if (response.isSuccessful) {
                NetworkResource.Success(response, response.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    setAdditionalData(mapOf("HTTP code" to response.raw().toString()))
                })
                if (response.errorBody() != null) {
                    // The error body stream can be consumed only once, so it is read into a string
                    // a single time.
                    val errorString = response.errorBody()!!.string()
                    // A malformed or unexpected error body yields null through getOrNull, so the
                    // HTTP code is still reported without throwing.
                    val error = runCatching {
                        return@runCatching moshi.adapter(MapsErrorResponse::class.java).apply { lenient() }.fromJson(errorString)
                    }
                    NetworkResource.Error(response, NetworkError.HttpError(response.code(), error.getOrNull()))
                } else {
                    NetworkResource.Error(response, NetworkError.HttpError(response.code(), null))
                }
            }
        } else {
            val exception = result.exceptionOrNull()
            Timber.tag("API").e(exception)
            // SocketTimeoutException is a subclass of IOException, so it must be tested first or
            // timeouts would be reported as generic IO errors.
            when (exception) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(exception))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
    }
}
