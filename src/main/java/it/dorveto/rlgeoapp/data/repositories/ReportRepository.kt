/*
 * Sends the report password request and wraps the outcome in a NetworkResource typed with
 * DorveToErrorResponse as the error payload. It follows the same path as the other API
 * repositories: a 2xx response becomes Success, a non-2xx response is logged and turned into an
 * HttpError with an optionally parsed error body, and a thrown exception is logged and classified.
 * The response object is attached to Error only in the HTTP error case.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInSMSDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.ReportApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi

import java.io.IOException
import java.net.SocketTimeoutException

import timber.log.Timber

class ReportRepository(private val reportApi: ReportApi) {

    /**
     * Callers usually pass only processId; the other five parameters fall back to fixed defaults.
     */
    suspend fun sendDriveInSMS(
        processId: String,
        type: String = "1",
        callingSystemCode: String = "01",
        callingSystemName: String = "RECUPWEB",
        operation: String = "GETPASSWORD",
        forcePrivacy: Boolean = true
    ): NetworkResource<ResponseDriveInSMSDTO, DorveToErrorResponse> {
        val result = runCatching {
            // The arguments are positional, so their order must match getReportPassword's
            // parameter order exactly.
            reportApi.getReportPassword(
                processId,
                type,
                callingSystemCode,
                callingSystemName,
                operation,
                forcePrivacy
            )
        }
        return if (result.isSuccess) {
            val response = result.getOrThrow()
            if (response.isSuccessful) {
                // Success keeps the raw response alongside a body that may be null.
                NetworkResource.Success(response, response.body())
            } else {
                // HTTP error
                Timber.tag("API").e(
                    RemoteRequestException().apply {
                        // The logged exception records the full OkHttp response description under
                        // the "HTTP code" key.
                        additionalData = mapOf("HTTP code" to response.raw().toString())
                    }
                )
                // The status code and the body text are captured before parsing, since the body
                // stream can be read only once.
                val errorBody: NetworkError<DorveToErrorResponse> = response.errorBody()?.run {
                    val code = response.code()
                    val errorString = string()
                    NetworkError.HttpError(
                        httpCode = code,
                        data = runCatching {
                            // A body that does not parse as DorveToErrorResponse leaves
                            // errorInfo null; the status code is still kept.
                            getMoshi().adapter(DorveToErrorResponse::class.java).apply { lenient() }
                                .fromJson(errorString)
                        }.getOrNull()
                    )
                } ?: kotlin.run {
                    // With no error body at all, the HttpError carries just the status code and
                    // null data.
                    NetworkError.HttpError(
                        httpCode = response.code(),
                        data = null
                    )
                }
                // Error keeps the failed response, so callers can still inspect its headers or
                // code.
                NetworkResource.Error(
                    response = response,
                    error = errorBody
                )
            }
        } else {
            // request failed
            val exception = result.exceptionOrNull()
            Timber.tag("API").e(exception)
            // The timeout case comes before IOException because SocketTimeoutException extends it;
            // any other Throwable becomes Unknown.
            val networkError: NetworkError<DorveToErrorResponse> = when (exception) {
                is SocketTimeoutException -> NetworkError.Timeout()
                is IOException -> NetworkError.IOError()
                is JsonDataException -> NetworkError.JsonParsingError(exception)
                else -> NetworkError.Unknown()
            }
            // No response exists when the call threw, so response is null here.
            NetworkResource.Error(
                response = null,
                error = networkError
            )
        }

    }
}
