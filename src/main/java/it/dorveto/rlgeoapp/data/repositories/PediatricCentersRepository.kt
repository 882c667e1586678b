/*
 * Fetches the pediatric-centers list and turns every outcome into a NetworkResource typed on
 * MapsErrorResponse. A 2xx response becomes Success. Any other code becomes an HttpError with the
 * code and an error body parsed when possible. A thrown exception becomes Timeout, IOError,
 * JsonParsingError or Unknown. Non-2xx responses and thrown exceptions are logged to Timber under
 * the "API" tag.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponsePediatricCentersDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.PediatricCentersApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

class PediatricCentersRepository (
    private val pediatricCentersApi: PediatricCentersApi,
) {
    /**
     * Nothing is thrown to the caller. Because SocketTimeoutException extends IOException, its
     * branch must stay first in the failure mapping, or timeouts would be reported as IOError.
     */
    suspend fun getPediatricCentersList(): NetworkResource<ResponsePediatricCentersDTO, MapsErrorResponse> =
        runCatching {
            pediatricCentersApi.getPediatricCentersList()
        }.fold(
            onSuccess = { response ->
                when {
                    // A 2xx code with no body, such as a 204, yields Success with null data.
                    response.isSuccessful -> NetworkResource.Success(
                        response = response, data = response.body()
                    )
                    else -> {
                        Timber.tag("API").e(
                            RemoteRequestException().apply {
                                additionalData = mapOf(
                                    "HTTP code" to response.raw().toString(),
                                )
                            }
                        )
                        // Without an error body, the elvis fallback returns an HttpError holding
                        // only the code. With one, string() consumes the body, so it cannot be
                        // read again afterwards.
                        response.errorBody()?.let { errorBody ->
                            NetworkResource.Error(
                                response = response,
                                error = NetworkError.HttpError(
                                    httpCode = response.code(),
                                    data = errorBody.string().run {
                                        // If the text is malformed or not shaped like
                                        // MapsErrorResponse, parsing throws, and getOrNull turns
                                        // that into a null error payload while the HTTP code is
                                        // kept.
                                        runCatching {
                                            getMoshi().adapter(MapsErrorResponse::class.java)
                                                .also {
                                                    it.lenient()
                                                }.fromJson(this)
                                        }.getOrNull()
                                    },
                                )
                            )
                        }
                            ?: NetworkResource.Error(
                                response = response,
                                error = NetworkError.HttpError(
                                    httpCode = response.code()
                                )
                            )
                    }
                }
            },
            onFailure = { throwable ->
                Timber.tag("API").e(throwable)
                when (throwable) {
                    is SocketTimeoutException -> NetworkResource.Error<ResponsePediatricCentersDTO, MapsErrorResponse>(error = NetworkError.Timeout())
                    is IOException -> NetworkResource.Error(error = NetworkError.IOError())
                    is JsonDataException -> NetworkResource.Error(
                        error = NetworkError.JsonParsingError(throwable)
                    )
                    else -> NetworkResource.Error(error = NetworkError.Unknown())
                }
            },
        )
}
