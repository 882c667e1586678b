/*
 * Loads the emergency medical services for a given city and wraps the Retrofit result in a
 * NetworkResource. A 2xx reply becomes Success. A non-2xx reply is logged, then becomes an
 * HttpError with the status code and an optional parsed MapsErrorResponse. Exceptions thrown by
 * the call are logged and classified into a NetworkError, with no response attached.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyMedicalServiceDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.EmergencyMedicalServiceApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

class EmergencyMedicalServiceRepository(private val emergencyMedicalServiceApi: EmergencyMedicalServiceApi) {
    suspend fun getEmergencyMedicalServiceList(city: String): NetworkResource<ResponseEmergencyMedicalServiceDTO, MapsErrorResponse> {
        kotlin.runCatching {
            emergencyMedicalServiceApi.geEmergencyMedicalService(city)
        }.onSuccess { response ->
            if (response.isSuccessful) {
                // body() may be null even on success, for example on an empty 204 reply, and
                // Success passes that null on.
                return NetworkResource.Success(response, response.body())
            }
            Timber.tag("API").e(
                RemoteRequestException().apply {
                    // The log entry carries the raw response's text form, so a failure can be
                    // traced without the parsed body.
                    setAdditionalData(mapOf("HTTP code" to response.raw().toString()))
                }
            )
            // An OkHttp error body can be consumed only once, so it is read into a string a single
            // time and parsed from that.
            response.errorBody()?.let { errorBody ->
                val errorBodyString = errorBody.string()
                val errorObject = runCatching {
                    val adapter = getMoshi().adapter(MapsErrorResponse::class.java)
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
            // Failures here have no Response, so every branch passes null as its first argument. A
            // thrown JsonDataException keeps the exception inside JsonParsingError.
            return when (e) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(e))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
        // Satisfies the compiler only; success or failure has already returned above.
        return NetworkResource.Error(null, NetworkError.Unknown())
    }
}
