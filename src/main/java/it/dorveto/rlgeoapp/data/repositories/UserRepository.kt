/*
 * Wraps the user endpoints of UserApi and one Firebase Remote Config read, turning each into a
 * single suspend call that returns a typed result. Each network method wraps its call in
 * runCatching and then folds the outcome into one of three results: Success with the response and
 * its body for a 2xx, Error carrying an HttpError for any other status, or Error with a category
 * chosen by the type of the thrown exception. Error bodies are parsed as DorveToErrorResponse for
 * the notification calls and as AsurErrorResponse for health cards, personal data and
 * authorizations. getNotificationsPrivacy instead chains Remote Config tasks and resumes the
 * coroutine once with the parsed JSON value. The class keeps no mutable state of its own.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.os.Build
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.NotificationsPrivacyDTO
import it.dorveto.rlgeoapp.data.dto.RequestNotificationSettingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAuthorizationsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseMyDataDTO
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationsListDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkError.HttpError
import it.dorveto.rlgeoapp.data.network.NetworkError.JsonParsingError
import it.dorveto.rlgeoapp.data.network.NetworkError.Timeout
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.NetworkResource.Error
import it.dorveto.rlgeoapp.data.network.NetworkResource.Success
import it.dorveto.rlgeoapp.data.network.api.UserApi
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import it.dorveto.rlgeoapp.extensions.getMoshi
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The injected moshi is used only to parse the Remote Config value, while the error bodies of the
 * HTTP calls are parsed with an adapter from getMoshi().
 */
class UserRepository(private val moshi: Moshi, private val userApi: UserApi) {

    /**
     * Suspends until the Remote Config chain ends, then resumes with the parsed DTO, with
     * EmptyResultException when the parse yields null, or with the thrown exception; a failure
     * listener only logs.
     */
    suspend fun getNotificationsPrivacy(): NotificationsPrivacyDTO {
        return suspendCoroutine { cont ->
            // Apply the settings, then the defaults, then fetch and read the remote value
            FirebaseRemoteConfig.getInstance().apply {
                // addOnCompleteListener fires whether the settings task succeeded or failed, so
                // the defaults and the fetch still run after a failed settings call.
                setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                        .build()
                ).addOnCompleteListener {
                    // Loading the XML defaults first means getString still has a value for the key
                    // when the fetch cannot reach the server.
                    setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                        // This listener runs on both success and failure of fetchAndActivate, so a
                        // failed fetch still reads whatever value getString returns at that point.
                        fetchAndActivate().addOnCompleteListener { task ->
                            // A cancelled task is reported by the cancel listener below.
                            if (task.isCanceled) return@addOnCompleteListener
                            try {
                                // Reads the value stored under "notification_service" as a JSON
                                // string.
                                val notificationSettingsString =
                                    getString(NOTIFICATIONS_PRIVACY_SETTINGS)
                                // fromJson throws on malformed JSON, which sends control to the
                                // catch, and returns null for a literal JSON null, which is
                                // handled just below.
                                val notificationSettings = moshi.adapter(NotificationsPrivacyDTO::class.java).apply {
                                        this.lenient()
                                    }.fromJson(notificationSettingsString)

                                // Every branch resumes exactly once; a second resume of a
                                // suspendCoroutine continuation would throw IllegalStateException.
                                notificationSettings.also {
                                        if (it != null) {
                                            cont.resume(it)
                                        } else {
                                            cont.resumeWithException(EmptyResultException())
                                        }
                                    }
                            } catch (e: Exception) {
                                // When the fetch task failed, its exception is reported instead of
                                // the parse error it probably caused.
                                cont.resumeWithException(task.exception ?: e)
                            }
                        }
                            .addOnCanceledListener {
                                Timber.tag(TAG).d("Configuration retrieval canceled")
                                // This is the only resume on cancellation, because the complete
                                // listener above returns early for a cancelled task.
                                cont.resumeWithException(
                                    InterruptedException("Configuration retrieval canceled")
                                )
                            }
                            .addOnFailureListener { e ->
                                Timber.tag(TAG).e(e)
                            }
                    }
                }
            }
        }
    }

    /**
     * Returns a list of settings for one device token; the token is URL-encoded with UTF-8 first,
     * so for example "a:b" is sent as "a%3Ab".
     */
    suspend fun getNotificationSetting(accessToken: String, notificationToken: String): NetworkResource<List<ResponseNotificationSettingDTO>, DorveToErrorResponse> {
        // Anything thrown by the call lands in onFailure; SocketTimeoutException is a subclass of
        // IOException, so the when must test it first or timeouts would map to IOError.
        return runCatching {
            userApi.getNotificationSetting(
                "Bearer $accessToken",
                URLEncoder.encode(notificationToken, "UTF-8"),
            )
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // Retrofit's body() can be null even on a 2xx, for example on a 204, so
                    // Success may carry a null body.
                    Success(response, response.body())
                } else {
                    // Logs a RemoteRequestException whose additionalData holds the raw OkHttp
                    // response's toString, which includes the status code and request URL.
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    // string() drains the error body, so it is read once here; a null error body
                    // gives a code-only HttpError, and an unparseable one gives HttpError(code,
                    // null), e.g. a 502 with an HTML page.
                    val networkError = response.errorBody()?.let {
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                getMoshi().adapter(DorveToErrorResponse::class.java).apply {
                                        lenient()
                                    }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    // The response is kept in the Error so callers can still read headers or the
                    // code directly.
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * Registers the device token together with the SDK level as text (e.g. "34"), manufacturer and
     * model joined by one space, and the given lastLogin; unlike the get and remove calls, the
     * token is not URL-encoded.
     */
    suspend fun setNotificationSetting(
        accessToken: String,
        notificationToken: String,
        lastLogin: String
    ): NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse> {
        // Failures are classified exactly as in getNotificationSetting, with timeouts checked
        // before other IOExceptions.
        return runCatching {
            userApi.setNotificationSetting(
                "Bearer $accessToken",
                RequestNotificationSettingDTO(
                    notificationToken,
                    Build.VERSION.SDK_INT.toString(),
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                    lastLogin
                ),
            )
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // The body may be null on a 2xx without content.
                    Success(response, response.body())
                } else {
                    // additionalData carries the raw response text with code and URL for the log.
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    // On non-2xx responses this parses the error as DorveToErrorResponse,
                    // falling back to a code-only HttpError.
                    val networkError = response.errorBody()?.let {
                        // The error body can be consumed only once, so its text is captured before
                        // parsing.
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                getMoshi().adapter(DorveToErrorResponse::class.java).apply {
                                    lenient()
                                }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    // When parsing failed, the HttpError still carries the status code.
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * Calls removeNotificationSetting for one token, URL-encoded with UTF-8 as in
     * getNotificationSetting, and returns a single setting DTO.
     */
    suspend fun remoteNotificationSetting(
        accessToken: String,
        notificationToken: String
    ): NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse> {
        // Thrown exceptions follow the same mapping, with SocketTimeoutException tested before
        // IOException.
        return runCatching {
            userApi.removeNotificationSetting(
                "Bearer $accessToken",
                URLEncoder.encode(notificationToken, "UTF-8"),
            )
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // A successful response may still have a null body.
                    Success(response, response.body())
                } else {
                    // The logged exception carries the raw response text, not the error body.
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    // A missing error body yields HttpError(code), and a body that fails to parse
                    // yields HttpError(code, null).
                    val networkError = response.errorBody()?.let {
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                getMoshi().adapter(DorveToErrorResponse::class.java).apply {
                                    lenient()
                                }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    // The response is passed along with the error for callers that need it.
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * Only the bearer token is sent. Error mapping matches the other DorveTo calls.
     */
    suspend fun getNotificationsList(accessToken: String): NetworkResource<ResponseNotificationsListDTO, DorveToErrorResponse> {
        return runCatching {
            // The header value is "Bearer " followed by the token, e.g. "Bearer abc".
            userApi.getNotificationsList("Bearer $accessToken")
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // A null body here means a 2xx arrived without content.
                    Success(response, response.body())
                } else {
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    // Error bodies parse as DorveToErrorResponse, with a null payload when parsing
                    // fails.
                    val networkError = response.errorBody()?.let {
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                getMoshi().adapter(DorveToErrorResponse::class.java).apply {
                                    lenient()
                                }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * The fiscal number defaults to null and is passed through as given. Errors from this service
     * parse as AsurErrorResponse, not DorveToErrorResponse.
     */
    suspend fun getHealthCards(
        accessToken: String,
        fiscalNumber: String? = null
    ): NetworkResource<ResponseHealthCardsDTO, AsurErrorResponse> {
        // The fiscal number may be null, in which case the call is made with null for that
        // argument.
        return runCatching {
            userApi.getHealthCards("Bearer $accessToken", fiscalNumber)
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // The body may be null on a 2xx without content.
                    Success(response, response.body())
                } else {
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    val networkError = response.errorBody()?.let {
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                // The Asur error shape is used here, so callers receive an
                                // HttpError typed on AsurErrorResponse.
                                getMoshi().adapter(AsurErrorResponse::class.java).apply {
                                    lenient()
                                }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    // Error keeps the response together with the typed HttpError.
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * Unlike getHealthCards, the nullable fiscal number has no default, so each caller has to pass
     * it or null explicitly.
     */
    suspend fun getMyData(
        accessToken: String,
        fiscalNumber: String?
    ): NetworkResource<ResponseMyDataDTO, AsurErrorResponse> {
        return runCatching {
            userApi.getMyData(
                "Bearer $accessToken",
                fiscalNumber
            )
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // The body may be null on a 2xx without content.
                    Success(response, response.body())
                } else {
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    val networkError = response.errorBody()?.let {
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                // The error body is parsed as AsurErrorResponse, and the result
                                // becomes null when parsing throws.
                                getMoshi().adapter(AsurErrorResponse::class.java).apply {
                                    lenient()
                                }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    // Non-2xx outcomes always end here, with either a parsed or a code-only
                    // HttpError.
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * Sends only the bearer token and maps errors to the AsurErrorResponse shape, like the health
     * card and personal data calls.
     */
    suspend fun getAuthorizations(
        accessToken: String,
    ): NetworkResource<ResponseAuthorizationsDTO, AsurErrorResponse> {
        return runCatching {
            userApi.getAuthorizations("Bearer $accessToken")
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // A 2xx with no content gives Success with a null body.
                    Success(response, response.body())
                } else {
                    Timber.tag("API")
                        .e(RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        })
                    // A null error body falls through to the code-only HttpError below.
                    val networkError = response.errorBody()?.let {
                        val errorJson = it.string()
                        HttpError(
                            response.code(), runCatching {
                                getMoshi().adapter(AsurErrorResponse::class.java).apply {
                                    lenient()
                                }.fromJson(errorJson)
                            }.getOrNull()
                        )
                    } ?: HttpError(response.code())
                    // Thrown exceptions are handled separately in onFailure, so this branch covers
                    // only completed non-2xx responses.
                    Error(response, networkError)
                }
            },
            onFailure = { t ->
                Timber.tag("API").e(t)
                when (t) {
                    is SocketTimeoutException -> Error(error = Timeout())
                    is IOException -> Error(error = NetworkError.IOError())
                    is JsonDataException -> Error(error = JsonParsingError(t))
                    else -> Error(error = NetworkError.Unknown())
                }
            },
        )
    }

    /**
     * Holds the log tag used by the Remote Config listeners and the key read from Remote Config;
     * the HTTP calls log under "API" instead.
     */
    companion object {
        /**
         * Class.toString() prefixes "class ", so the tag reads "class
         * it.dorveto.rlgeoapp.data.repositories.UserRepository".
         */
        private val TAG = UserRepository::class.java.toString()
        /**
         * The defaults in remote_config_defaults need an entry under this key for getString to
         * return a usable value when nothing has been fetched.
         */
        private const val NOTIFICATIONS_PRIVACY_SETTINGS = "notification_service"
    }
}
