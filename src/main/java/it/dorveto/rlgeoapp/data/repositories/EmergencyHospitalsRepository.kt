/*
 * Fetches the emergency hospitals list and turns every outcome into a NetworkResource instead of
 * throwing. A 2xx reply becomes Success. Any other status is logged and becomes an HttpError
 * holding the code, plus a MapsErrorResponse when the error body parses. An exception from the
 * call is logged and mapped to a NetworkError subtype.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalsDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalsApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

class EmergencyHospitalsRepository(private val emergencyHospitalsApi: EmergencyHospitalsApi) {
    suspend fun getEmergencyHospitals(): NetworkResource<ResponseEmergencyHospitalsDTO, MapsErrorResponse> {
        // runCatching, onSuccess and onFailure are all inline, so each return inside their lambdas
        // exits getEmergencyHospitals directly.
        kotlin.runCatching {
            emergencyHospitalsApi.getEmergencyHospitalsList()
        }.onSuccess { response ->
            if (response.isSuccessful) {
                return NetworkResource.Success(response, response.body())
            }
            Timber.tag("API").e(
                RemoteRequestException().apply {
                    setAdditionalData(mapOf("HTTP code" to response.raw().toString()))
                }
            )
            response.errorBody()?.let { errorBody ->
                val errorBodyString = errorBody.string()
                // If the text is not JSON that fits MapsErrorResponse, getOrNull gives null, so a
                // 500 carrying an HTML page yields HttpError(500, null).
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
            // SocketTimeoutException extends IOException, so it must be tested first or timeouts
            // would be reported as IOError.
            return when (e) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(e))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
        // Needed only so the function compiles; at runtime one of the two lambdas above has
        // already returned.
        return NetworkResource.Error(null, NetworkError.Unknown())
    }
}
