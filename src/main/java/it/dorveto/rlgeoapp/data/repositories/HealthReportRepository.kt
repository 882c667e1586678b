/*
 * Loads health-report privacy settings from Firebase Remote Config and calls the health-report API
 * for either a document list or one record's details, turning each outcome into a NetworkResource.
 * getPrivacySettings turns chained Remote Config tasks into one suspend call: it applies settings,
 * then defaults, then fetch-and-activate, and only then parses the JSON stored under one config
 * key with the injected Moshi. Both API methods share one flow. A 2xx response becomes Success
 * with its body, a non-2xx response becomes HttpError with optional parsed details, and a thrown
 * exception becomes Timeout, IOError, JsonParsingError or Unknown.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.EscapeErrorResponse
import it.dorveto.rlgeoapp.data.dto.HealthReportPrivacyDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthReportDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthReportListDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.HealthReportApi
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import it.dorveto.rlgeoapp.extensions.moshi as defaultMoshi
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Keeps no state between calls apart from the two injected collaborators.
 */
class HealthReportRepository(
    private val moshi: Moshi,
    private val healthReportApi: HealthReportApi,
) {
    companion object {
        /**
         * Remote Config key whose string value holds the privacy settings as JSON.
         */
        private const val CONFIGURATION_SETTINGS = "health_report_service"

        private val TAG = HealthReportRepository::class.java.toString()
    }

    /**
     * The coroutine stays suspended until one listener resumes it. The complete listener skips
     * cancelled tasks, so only the cancel listener resumes in that case, and the continuation is
     * never resumed twice.
     */
    suspend fun getPrivacySettings(): HealthReportPrivacyDTO = suspendCoroutine { continuation ->

        FirebaseRemoteConfig.getInstance().apply {
            // Each step starts only after the previous task completes, whether or not it
            // succeeded. Defaults are set before the fetch, so getString has a value to fall back
            // on.
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                    .build()
            ).addOnCompleteListener {
                setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                    fetchAndActivate().addOnCompleteListener { task ->
                        if (task.isCanceled) return@addOnCompleteListener
                        // A fetch failure alone does not fail the call. If the activated or
                        // default JSON still parses, the coroutine resumes with that value.
                        try {
                            // A value that parses to null resumes with EmptyResultException. A
                            // value that cannot be parsed throws into the catch below.
                            moshi.adapter(HealthReportPrivacyDTO::class.java).apply { lenient() }
                                .fromJson(getString(CONFIGURATION_SETTINGS))
                                ?.let { continuation.resume(it) }
                                ?: continuation.resumeWithException(EmptyResultException())
                        } catch (e: Exception) {
                            // The fetch task's own exception, when there is one, is reported ahead
                            // of the parse error, so the caller sees why the fetch failed.
                            continuation.resumeWithException(task.exception ?: e)
                        }
                    }.addOnCanceledListener {
                        Timber.tag(TAG).d("Configuration retrieval canceled")
                        // Cancellation is reported as InterruptedException because the complete
                        // listener returns early for cancelled tasks and would leave the coroutine
                        // suspended.
                        continuation.resumeWithException(
                            InterruptedException("Configuration retrieval canceled")
                        )
                    }.addOnFailureListener {
                        // Failures are only logged here, since the complete listener has already
                        // resumed the coroutine.
                        Timber.tag(TAG).e(it)
                    }
                }
            }
        }
    }

    /**
     * fiscalNumber and password are uppercased with the device's default locale before sending, so
     * "abc" goes out as "ABC". healthCard is sent exactly as given.
     */
    suspend fun getHealthReportList(
        fiscalNumber: String,
        password: String,
        healthCard: String = ""
    ): NetworkResource<List<ResponseHealthRecordDocumentDTO>, EscapeErrorResponse> = runCatching {

        // runCatching catches any exception thrown while building or sending the request, and
        // onFailure logs it before fold maps it.
        healthReportApi.getHealthReportList(
            RequestHealthReportListDTO(
                fiscalNumber = fiscalNumber.uppercase(Locale.getDefault()),
                password = password.uppercase(Locale.getDefault()),
                healthCard = healthCard,
            )
        )

    }.onFailure { Timber.tag("API").e(it) }
        .fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // The body is passed as is, so a successful response without a body gives a
                    // Success with null data.
                    NetworkResource.Success(
                        response,
                        response.body(),
                    )
                } else {
                    Timber.tag("API").e(
                        RemoteRequestException().apply {
                            // additionalData records the raw response description to give the
                            // logged error context about the failed request.
                            additionalData = mapOf("HTTP code" to response.raw().toString())
                        }
                    )
                    // string() consumes the error body, so it is read only once. When there is no
                    // error body, the HttpError still carries the status code with null details.
                    NetworkResource.Error(
                        response,
                        response.errorBody()?.let { errorBody ->
                            NetworkError.HttpError(
                                response.code(),
                                // An error body that cannot be parsed yields no error details
                                errorBody.string().let { json ->
                                    runCatching {
                                        // Error bodies are parsed with the shared default Moshi
                                        // instance, not the injected one.
                                        defaultMoshi.adapter(EscapeErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(json)
                                    }.getOrNull()
                                }
                            )
                        } ?: NetworkError.HttpError(
                            response.code(),
                            null
                        )
                    )
                }
            },
            onFailure = {
                when (it) {
                    is SocketTimeoutException -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.Timeout()
                    )
                    is IOException -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.IOError()
                    )
                    is JsonDataException -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.JsonParsingError(it)
                    )
                    else -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.Unknown()
                    )
                }
            }
        )

    /**
     * Follows the same flow as getHealthReportList, except that only fiscalNumber is uppercased
     * and the three ids are sent unchanged. In the failure mapping, SocketTimeoutException is a
     * subclass of IOException. Its branch must stay before the IOException branch, or timeouts
     * would be reported as IOError.
     */
    suspend fun getHealthReport(
        fiscalNumber: String,
        id: String,
        authorityId: String,
        repositoryId: String
    ): NetworkResource<ResponseHealthRecordDetailDTO, EscapeErrorResponse> = runCatching {

        healthReportApi.getHealthReport(
            RequestHealthReportDTO(
                fiscalNumber = fiscalNumber.uppercase(Locale.getDefault()),
                id = id,
                authorityId = authorityId,
                repositoryId = repositoryId
            )
        )
    }.onFailure { Timber.tag("API").e(it) }
        .fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // Like the list call, a 2xx response with no body still yields Success, with
                    // null data.
                    NetworkResource.Success(
                        response,
                        response.body(),
                    )
                } else {
                    Timber.tag("API").e(
                        RemoteRequestException().apply {
                            additionalData = mapOf("HTTP code" to response.raw().toString())
                        }
                    )
                    // For example, a 404 with an unparsable body yields HttpError(404, null). A
                    // 404 with no body at all yields the same result.
                    NetworkResource.Error(
                        response,
                        response.errorBody()?.let { errorBody ->
                            NetworkError.HttpError(
                                response.code(),
                                // An error body that cannot be parsed yields no error details
                                errorBody.string().let { json ->
                                    runCatching {
                                        // A failure here is swallowed by getOrNull, so a malformed
                                        // error body never replaces the HTTP error with a parsing
                                        // error.
                                        defaultMoshi.adapter(EscapeErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(json)
                                    }.getOrNull()
                                }
                            )
                        } ?: NetworkError.HttpError(
                            response.code(),
                            null
                        )
                    )
                }
            },
            onFailure = {
                when (it) {
                    is SocketTimeoutException -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.Timeout()
                    )
                    is IOException -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.IOError()
                    )
                    is JsonDataException -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.JsonParsingError(it)
                    )
                    else -> NetworkResource.Error(
                        response = null,
                        error = NetworkError.Unknown()
                    )
                }
            }
        )
}
