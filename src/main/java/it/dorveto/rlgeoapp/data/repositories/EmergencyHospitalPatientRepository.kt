/*
 * Loads two JSON documents from Firebase Remote Config and queries a patient's status over HTTP,
 * turning each outcome into a typed result for callers. The two Remote Config methods bridge the
 * callback-based Firebase task chain into suspend functions: they apply fetch settings, then local
 * defaults, then fetch and activate, and finally read one key and parse it with Moshi. The status
 * method calls the injected API and maps success, HTTP errors and thrown exceptions onto
 * NetworkResource and NetworkError variants. No state is shared between calls beyond the Firebase
 * singleton.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.DedalusErrorResponse
import it.dorveto.rlgeoapp.data.dto.EmergencyHospitalCodesDTO
import it.dorveto.rlgeoapp.data.dto.EmergencyHospitalPatientPrivacyDTO
import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalPatientDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalPatientApi
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import it.dorveto.rlgeoapp.extensions.moshi as defaultMoshi
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The injected Moshi parses Remote Config values, while HTTP error bodies are parsed with the
 * shared default Moshi instance imported as defaultMoshi.
 */
class EmergencyHospitalPatientRepository(
    private val moshi: Moshi,
    private val emergencyHospitalPatientApi: EmergencyHospitalPatientApi
) {

    companion object{
        /**
         * Remote Config keys whose values are JSON strings parsed into the matching DTOs.
         */
        private const val CONFIGURATION_SETTINGS = "ps_patient_status_service"
        private const val EMERGENCY_HOSPITAL_CODES_SETTINGS = "ps_codes_v2"
        /**
         * Class.toString() yields "class " followed by the fully qualified name, so log tags carry
         * that prefix.
         */
        private val TAG = EmergencyHospitalPatientRepository::class.java.toString()
    }

    /**
     * Each step starts only in the previous step's completion listener, so defaults are registered
     * before fetchAndActivate runs, and the continuation is resumed exactly once per call.
     */
    suspend fun getPrivacySettings(): EmergencyHospitalPatientPrivacyDTO =
        suspendCoroutine<EmergencyHospitalPatientPrivacyDTO> { cont ->
            FirebaseRemoteConfig.getInstance().let { remoteConfig ->
                remoteConfig.setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                        .build()
                ).addOnCompleteListener {
                    // Defaults must be in place before fetching the remote values
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                        remoteConfig.fetchAndActivate()
                            .addOnCompleteListener { task ->
                                if (task.isCanceled) return@addOnCompleteListener
                                cont.resumeWith(
                                    try {
                                        // The value is read even when the fetch failed, so the
                                        // last activated value or the XML default is parsed, and a
                                        // successful parse then returns success regardless of the
                                        // fetch outcome.
                                        val jsonString = remoteConfig.getString(CONFIGURATION_SETTINGS)
                                        // fromJson returns null when the JSON is the literal null,
                                        // which becomes an EmptyResultException failure.
                                        moshi
                                            .adapter(EmergencyHospitalPatientPrivacyDTO::class.java)
                                            .lenient()
                                            .fromJson(jsonString)
                                            ?.let { Result.success(it) }
                                            ?: Result.failure(EmptyResultException())
                                    } catch(exception: Exception) {
                                        // A task exception takes precedence, so when the fetch
                                        // failed and the stored value also fails to parse, the
                                        // caller sees the fetch error rather than the parse error.
                                        Result.failure(task.exception ?: exception)
                                    }
                                )
                            }.addOnCanceledListener {
                                Timber.tag(TAG).d("Configuration retrieval canceled")
                                // The failure listener that follows only logs, because the
                                // completion listener has already resumed with the outcome.
                                cont.resumeWithException(InterruptedException("Configuration retrieval canceled"))
                            }.addOnFailureListener { exception ->
                                Timber.tag(TAG).e(exception)
                            }
                    }
                }
            }
        }

    /**
     * Same settings, defaults and fetch chain as getPrivacySettings, differing only in the key and
     * the target DTO, so any change to one flow must be mirrored in the other.
     */
    suspend fun getEmergencyHospitalCodes(): EmergencyHospitalCodesDTO =
        suspendCoroutine<EmergencyHospitalCodesDTO> { cont ->
            FirebaseRemoteConfig.getInstance().let { remoteConfig ->
                remoteConfig.setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                        .build()
                ).addOnCompleteListener {
                    // Defaults must be in place before fetching the remote values
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                        remoteConfig.fetchAndActivate()
                            .addOnCompleteListener { task ->
                                if (task.isCanceled) return@addOnCompleteListener
                                cont.resumeWith(
                                    try {
                                        val jsonString = remoteConfig.getString(EMERGENCY_HOSPITAL_CODES_SETTINGS)
                                        moshi
                                            .adapter(EmergencyHospitalCodesDTO::class.java)
                                            .lenient()
                                            .fromJson(jsonString)
                                            ?.let { Result.success(it) }
                                            ?: Result.failure(EmptyResultException())
                                    } catch(exception: Exception) {
                                        Result.failure(task.exception ?: exception)
                                    }
                                )
                            }.addOnCanceledListener {
                                Timber.tag(TAG).d("Configuration retrieval canceled")
                                cont.resumeWithException(InterruptedException("Configuration retrieval canceled"))
                            }.addOnFailureListener { exception ->
                                Timber.tag(TAG).e(exception)
                            }
                    }
                }
            }
        }

    /**
     * Never throws for network or parsing problems; every outcome is returned as a
     * NetworkResource, with the Response attached only when one was received.
     */
    suspend fun getPatientStatus (
        uuid: String
    ) : NetworkResource<ResponseEmergencyHospitalPatientDTO, DedalusErrorResponse> {
        // runCatching turns any exception thrown by the call, including connection and Moshi
        // errors, into a failed Result that is classified further down.
        val requestResult = runCatching { emergencyHospitalPatientApi.getPatientStatus(uuid) }

        return if (requestResult.isSuccess) {
            requestResult.getOrThrow().let { response ->
                if (response.isSuccessful) {
                    // Success may still carry null data when the successful response has no body.
                    NetworkResource.Success(
                        response = response,
                        data = response.body()
                    )
                } else {
                    // additionalData holds the raw response's string form, not only the numeric
                    // status code.
                    Timber.tag("API").e(
                        RemoteRequestException().apply {
                            additionalData = mapOf("HTTP code" to response.raw().toString())
                        }
                    )
                    // The error body is read with string(), which consumes it, so it is read once
                    // and then parsed; if parsing fails, the HttpError keeps the code with a null
                    // payload, for example a 404 with a non-JSON body gives HttpError(404, null).
                    if (response.errorBody() != null) {
                        NetworkResource.Error(
                            response = response,
                            error = NetworkError.HttpError(
                                response.code(),
                                response.errorBody()!!
                                    .string()
                                    .let { stringBody ->
                                        runCatching {
                                            defaultMoshi
                                                .adapter(DedalusErrorResponse::class.java)
                                                .lenient()
                                                .fromJson(stringBody)
                                        }.getOrNull()
                                    }
                            )
                        )
                    } else {
                        // With no error body, only the HTTP status code is reported.
                        NetworkResource.Error(
                            response = response,
                            error = NetworkError.HttpError(response.code(), null)
                        )
                    }
                }
            }
        } else {
            // These errors carry no Response, because the request never produced one.
            requestResult.exceptionOrNull().let { exception ->
                Timber.tag("API").e(exception)
                // SocketTimeoutException is a subclass of IOException, so its branch must stay
                // first, otherwise timeouts would be reported as IOError.
                when (exception) {
                    is SocketTimeoutException -> NetworkResource.Error(error = NetworkError.Timeout())
                    is IOException -> NetworkResource.Error(error = NetworkError.IOError())
                    is JsonDataException -> NetworkResource.Error(
                        error = NetworkError.JsonParsingError(
                            exception
                        )
                    )
                    else -> NetworkResource.Error(error = NetworkError.Unknown())
                }
            }
        }
    }
}
