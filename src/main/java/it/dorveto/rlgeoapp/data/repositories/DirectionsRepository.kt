/*
 * Requests directions between two coordinate pairs and converts the outcome into a
 * NetworkResource. The API call runs inside runCatching. A returned Response is split into Success
 * or an HttpError that carries the code and the parsed GoogleErrorResponse. A thrown exception is
 * logged and mapped to a NetworkError variant with no response attached.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.content.Context
import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDirectionsDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.DirectionsApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

class DirectionsRepository(
    private val context: Context,
    private val directionsApi: DirectionsApi
) {

    /**
     * Each pair is sent as one "lat,lng" string, so 41.9 and 12.5 become "41.9,12.5". In the
     * failure mapping, SocketTimeoutException is tested before IOException because it is a
     * subclass of IOException; checked the other way round, timeouts would come back as IOError.
     */
    suspend fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
    ): NetworkResource<ResponseDirectionsDTO, GoogleErrorResponse> = runCatching {
        // The key is read from string resources through the held Context on each call.
        directionsApi.getDirections(
            "$startLatitude,$startLongitude",
            "$endLatitude,$endLongitude",
            context.getString(R.string.google_maps_key),
            false,
            "now"
        )
    }.fold(
        onSuccess = { response ->
            if (response.isSuccessful) {
                NetworkResource.Success(response, response.body())
            } else {
                // Non-2xx responses are logged under the API tag, with the raw response's string
                // form attached, before they are mapped.
                Timber.tag("API").e(RemoteRequestException().also {
                    it.additionalData = mapOf("HTTP code" to response.raw().toString())
                })

                val errorBody = response.errorBody()
                if (errorBody != null) {
                    NetworkResource.Error(response, NetworkError.HttpError(
                        httpCode = response.code(),
                        data = errorBody.string().let { body ->
                            runCatching {
                                // Any decoding failure is absorbed by getOrNull, so the result
                                // stays an HttpError with data null rather than becoming a parsing
                                // error.
                                val adapter = getMoshi().adapter(GoogleErrorResponse::class.java)
                                adapter.lenient()
                                adapter.fromJson(body)
                            }.getOrNull()
                        }
                    ))
                } else {
                    // With no error body, the HTTP code is still reported and only data is null.
                    NetworkResource.Error(response, NetworkError.HttpError(
                        httpCode = response.code(),
                        data = null
                    ))
                }
            }
        },
        onFailure = {
            Timber.tag("API").e(it)
            when (it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(
                    null,
                    NetworkError.JsonParsingError(it)
                )
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
    )
}
