/*
 * Sends a new push-notification token to the backend, identifying the device by the old token. The
 * result is returned as a NetworkResource. A completed HTTP exchange becomes Success or an
 * HttpError, with the error body decoded when possible. An exception thrown by the call is mapped
 * to a timeout, I/O, JSON or unknown error.
 */
package it.dorveto.rlgeoapp.data.repositories

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.RequestNotificationTokenUpdateDTO
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.NotificationsApi
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import com.squareup.moshi.JsonDataException
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URLEncoder

class NotificationsRepository(
    private val notificationsApi: NotificationsApi
) {

    suspend fun updateNotificationToken(
        newToken: String,
        oldToken: String
    ): NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse> {
        // Both branches inside onSuccess return from the whole function, because runCatching and
        // onSuccess are inline. Code after this chain therefore runs only when the API call threw.
        val result = runCatching {
            val request = RequestNotificationTokenUpdateDTO(newToken)
            // The old token goes into the URL form-encoded as UTF-8. For example, "a:b" is sent as
            // "a%3Ab" and a space becomes "+".
            notificationsApi.updateToken(
                URLEncoder.encode(oldToken, "UTF-8"),
                request
            )
        }.onFailure {
            Timber.tag("API").e(it)
        }.onSuccess {
            if (it.isSuccessful) {
                return NetworkResource.Success(
                    response = it,
                    data = it.body()
                )
            } else {
                Timber.tag("API").e(
                    RemoteRequestException().apply {
                        setAdditionalData(
                            mapOf(
                                "HTTP code" to it.raw().toString()
                            )
                        )
                    }
                )

                val errorBody = it.errorBody()

                if (errorBody != null) {
                    val code = it.code()
                    // Calling string() reads and consumes the error body, so it can be read only
                    // once. If the text is not a valid DorveToErrorResponse, runCatching turns the
                    // failure into null, and the HttpError still carries the status code.
                    val errorString = errorBody.string()
                    val errorResponse = kotlin.runCatching {
                        moshi.adapter(DorveToErrorResponse::class.java)
                            .apply { lenient() }
                            .fromJson(errorString)
                    }.getOrNull()

                    return NetworkResource.Error(
                        response = it,
                        error = NetworkError.HttpError(code, errorResponse)
                    )
                }

                return NetworkResource.Error(
                    response = it,
                    error = NetworkError.HttpError(it.code(), null)
                )
            }
        }

        // SocketTimeoutException is a subclass of IOException, so its branch must come first.
        // Otherwise timeouts would be reported as generic I/O errors.
        return when (val error = result.exceptionOrNull()) {
            is SocketTimeoutException -> {
                NetworkResource.Error(
                    response = null,
                    error = NetworkError.Timeout()
                )
            }

            is IOException -> {
                NetworkResource.Error(
                    response = null,
                    error = NetworkError.IOError()
                )
            }

            is JsonDataException -> {
                NetworkResource.Error(
                    response = null,
                    error = NetworkError.JsonParsingError(error)
                )
            }

            else -> {
                NetworkResource.Error(
                    response = null,
                    error = NetworkError.Unknown()
                )
            }

        }
    }
}
