/*
 * Wraps the vaccination-centers API call so that callers always get a NetworkResource instead of
 * an exception. A 2xx response becomes Success with its body. Any other code becomes an HttpError
 * with the status code and, when it can be read, a parsed DorveToErrorResponse. A thrown failure
 * is mapped by its type to Timeout, IOError, JsonParsingError or Unknown. Both the non-2xx path
 * and the thrown path log to Timber under the "API" tag before the result is built.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.OrdinaryVaccinationCentersApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import java.io.IOException
import java.net.SocketTimeoutException
import timber.log.Timber

class OrdinaryVaccinationCentersRepository (
    private val ordinaryVaccinationCentersApi: OrdinaryVaccinationCentersApi,
) {
    /**
     * The failure mapping checks SocketTimeoutException before IOException because the first is a
     * subclass of the second. If the two were swapped, every timeout would be reported as an
     * IOError.
     */
    suspend fun getOrdinaryVaccinationCentersList(): NetworkResource<ResponseOrdinaryVaccinationCentersDTO, DorveToErrorResponse> =
        runCatching {
            // Anything this suspend call throws is captured and sent to onFailure rather than
            // reaching the caller.
            ordinaryVaccinationCentersApi.getOrdinaryVaccinationCentersList()
        }.fold(
            onSuccess = { response ->
                when {
                    // Retrofit counts codes 200 to 299 as successful, but body() can still be
                    // null, for example on a 204, so Success may carry null data.
                    response.isSuccessful -> NetworkResource.Success(
                        response = response, data = response.body()
                    )
                    else -> {
                        Timber.tag("API").e(
                            RemoteRequestException().apply {
                                // The logged value is the whole raw response description, not only
                                // the numeric code that the key name suggests.
                                additionalData = mapOf(
                                    "HTTP code" to response.raw().toString(),
                                )
                            }
                        )
                        // When errorBody() returns null, the elvis fallback below builds an
                        // HttpError with only the status code. Otherwise string() consumes the
                        // body stream, so it can be read only this once.
                        response.errorBody()?.let { errorBody ->
                            NetworkResource.Error(
                                response = response,
                                error = NetworkError.HttpError(
                                    httpCode = response.code(),
                                    data = errorBody.string().run {
                                        // If the error body is not valid JSON for
                                        // DorveToErrorResponse, the parse failure becomes a null
                                        // error instead of escaping. The HTTP code is still
                                        // reported.
                                        runCatching {
                                            // A new adapter is obtained from getMoshi() for each
                                            // error response.
                                            getMoshi().adapter(DorveToErrorResponse::class.java)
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
                    is SocketTimeoutException -> NetworkResource.Error<ResponseOrdinaryVaccinationCentersDTO, DorveToErrorResponse>(error = NetworkError.Timeout())
                    is IOException -> NetworkResource.Error(error = NetworkError.IOError())
                    is JsonDataException -> NetworkResource.Error(
                        error = NetworkError.JsonParsingError(throwable)
                    )
                    else -> NetworkResource.Error(error = NetworkError.Unknown())
                }
            },
        )
}
