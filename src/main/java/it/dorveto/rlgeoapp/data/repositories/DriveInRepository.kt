/*
 * Fetches the drive-in list through one call with no parameters and wraps the result in a
 * NetworkResource that uses MapsErrorResponse as the typed error body. A 2xx Response passes its
 * body through as Success. Any other status is logged and becomes an HttpError. Exceptions thrown
 * by the call become Timeout, IOError, JsonParsingError or Unknown, with a null response.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.DriveInApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

class DriveInRepository(
    private val driveInApi: DriveInApi
) {

    /**
     * The exception branches are checked top-down, so SocketTimeoutException has to stay ahead of
     * its superclass IOException.
     */
    suspend fun getDriveInList(): NetworkResource<ResponseDriveInDTO, MapsErrorResponse> = runCatching {
        driveInApi.getDriveInList()
    }.fold(
        onSuccess = { response ->
            if (response.isSuccessful) {
                NetworkResource.Success(response, response.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().also {
                    // The logged exception carries response.raw() as a string under the "HTTP
                    // code" key.
                    it.additionalData = mapOf("HTTP code" to response.raw().toString())
                })

                // errorBody may be null; httpCode is reported in both branches.
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    NetworkResource.Error(response, NetworkError.HttpError(
                        httpCode = response.code(),
                        data = errorBody.string().let { body ->
                            runCatching {
                                // If the body is not valid JSON for MapsErrorResponse, getOrNull
                                // yields data = null instead of throwing.
                                val adapter = getMoshi().adapter(MapsErrorResponse::class.java)
                                adapter.lenient()
                                adapter.fromJson(body)
                            }.getOrNull()
                        }
                    ))
                } else {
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
