/*
 * Loads health record data from two sources: Firebase Remote Config, which holds JSON lists of
 * record identifiers and filters, and HealthRecordApi, which serves record lists, single records,
 * and consent reads and updates. The two Remote Config readers wrap a chain of asynchronous Task
 * callbacks in a suspend function and parse the active string value with the injected Moshi. The
 * four API methods share one pattern. Each call runs inside runCatching; a 2xx response becomes
 * NetworkResource.Success, another status becomes NetworkResource.Error with a leniently parsed
 * error body, and a thrown exception becomes NetworkResource.Error with a NetworkError chosen by
 * exception type. The Bearer prefix is added here, so callers pass the bare access token.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.HealthRecordIdDTO
import it.dorveto.rlgeoapp.data.dto.HealthRecordsFilterDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthRecordDocumentListDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.HealthRecordApi
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.HealthRecordFilter
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import it.dorveto.rlgeoapp.extensions.getMoshi
import it.dorveto.rlgeoapp.extensions.toFSERemoteDate
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * Holds no mutable state of its own. The injected moshi is used only by the Remote Config readers,
 * while HTTP error bodies go through the adapter from getMoshi(). Each Remote Config call obtains
 * the FirebaseRemoteConfig singleton afresh.
 */
class HealthRecordRepository(
    val moshi: Moshi,
    private val healthRecordApi: HealthRecordApi
) {

    /**
     * Suspends until the settings, defaults and fetchAndActivate tasks finish, then returns the
     * list parsed from the HEALTH_RECORD_IDS key. It throws EmptyResultException when the JSON
     * parses to null and InterruptedException when the fetch is cancelled. Otherwise it throws the
     * fetch exception, or the parse exception when the fetch itself succeeded. Because
     * suspendCoroutine is used, cancelling the calling coroutine does not abort the wait.
     */
    suspend fun getHealthRecordIds(): List<HealthRecordIdDTO> =
        suspendCoroutine { continuation ->

            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // The minimum fetch interval lets Remote Config answer from its cache when a fetch
            // happened within Long.FETCH_INTERVAL seconds, so repeated calls do not each go to the
            // network.
            val configSettings = FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                .build()

            // settings, then defaults, then fetch: each step waits for the previous one
            remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener {
                // Defaults from remote_config_defaults are set before fetching, so the key can
                // have a value even when no fetch has ever succeeded.
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                    remoteConfig.fetchAndActivate()
                        .addOnCompleteListener { task ->
                            if (task.isCanceled) return@addOnCompleteListener
                            // Reached on both success and failure of the fetch, because the
                            // completion listener runs for both; the failure listener below only
                            // logs and never resumes the continuation.
                            try {
                                // Moshi needs an explicit parameterized type to build an adapter
                                // for a generic list, since the element type is erased at runtime.
                                val targetType = Types.newParameterizedType(
                                    MutableList::class.java, HealthRecordIdDTO::class.java
                                )
                                val jsonAdapter =
                                    moshi.adapter<MutableList<HealthRecordIdDTO>>(targetType)
                                jsonAdapter.lenient()
                                // After a failed fetch this reads the previously activated value
                                // or the default, so a stale or default list can come back without
                                // any error.
                                val recordIds =
                                    jsonAdapter.fromJson(remoteConfig.getString(HEALTH_RECORD_IDS))
                                // For example, a config value of JSON null leads to
                                // EmptyResultException, while an empty array [] resumes with an
                                // empty list.
                                recordIds?.let {
                                    continuation.resume(it)
                                } ?: continuation.resumeWithException(EmptyResultException())
                            } catch (e: Exception) {
                                // When the fetch failed and parsing also threw, the caller
                                // receives the fetch exception; the parse exception surfaces only
                                // after a successful fetch.
                                continuation.resumeWithException(task.exception ?: e)
                            }
                        }
                        .addOnCanceledListener {
                            val message = "Configuration retrieval canceled"
                            Timber.tag(TAG).d(message)
                            // Cancellation resumes with InterruptedException. The completion
                            // listener also runs for a cancelled task but returns early, so the
                            // continuation is resumed once.
                            continuation.resumeWithException(InterruptedException(message))
                        }
                        .addOnFailureListener { exception ->
                            Timber.tag(TAG).e(exception)
                        }
                }
            }
        }

    /**
     * Requests document metadata for the filter's fiscal number and date range. On 2xx it returns
     * Success with the Response and its body, which may be null. On other statuses it returns
     * Error with the Response and an HttpError, and when the call throws it returns Error with a
     * null Response.
     */
    suspend fun getHealthRecordList(
        accessToken: String,
        filter: HealthRecordFilter
    ): NetworkResource<List<ResponseHealthRecordDocumentDTO>,
            FSEErrorResponse>
    {
        // Any exception from the API call, including failure to convert the body into the DTO, is
        // captured in result instead of propagating.
        val result = runCatching {
            // documentIds maps each filter entry to its id list and flattens them, so entries with
            // ids [a, b] and [c] send [a, b, c]. A null entry list sends null. A null endDate also
            // sends null, while startDate is always converted with toFSERemoteDate.
            healthRecordApi.getHealthRecordList(
                accessToken = "Bearer $accessToken",
                requestHealthRecordDocumentListDTO =
                RequestHealthRecordDocumentListDTO(
                    fiscalNumber = filter.fiscalNumber,
                    documentIds = filter.documentIds?.map { cat ->
                        cat.id
                    }?.flatten(),
                    startDate = filter.startDate.toFSERemoteDate(),
                    endDate = filter.endDate?.let { endDate ->
                        endDate.toFSERemoteDate()
                    }
                )
            )
        }
        // The success arm yields its value through the when expression, while the error arms use
        // an explicit return; both end the function.
        return when {
            result.isSuccess -> {
                val response = result.getOrThrow()
                when {
                    // success
                    response.isSuccessful ->  {
                        NetworkResource.Success(response, response.body())
                    }
                    // HTTP error
                    else -> {
                        // The exception is built only to carry response.raw() into the log and is
                        // not thrown.
                        RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        }.also {
                            Timber.tag("API").e(it)
                        }
                        // The error body is read once as a string and parsed leniently as
                        // FSEErrorResponse. A parse failure is swallowed, so the HttpError carries
                        // a null payload instead of failing the call; an absent body also gives
                        // null.
                        return NetworkResource.Error(
                            response,
                            NetworkError.HttpError(
                                response.code(),
                                response.errorBody()?.string()?.let {
                                    runCatching {
                                        getMoshi().adapter(FSEErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(it)
                                    }.getOrNull()
                                }
                            )
                        )
                    }
                }
            }
            else -> {
                // exceptionOrNull is not null here, because this arm is taken only when isSuccess
                // is false.
                val throwable = result.exceptionOrNull().also {
                    Timber.tag("API").e(it)
                }
                // SocketTimeoutException is matched before IOException because it is a subclass of
                // it; swapping the two arms would report timeouts as IOError. JsonDataException
                // covers a response body that does not fit the DTO. Any other throwable maps to
                // Unknown after being logged.
                return NetworkResource.Error(
                    null,
                    when (throwable) {
                        is SocketTimeoutException -> NetworkError.Timeout()
                        is IOException -> NetworkError.IOError()
                        is JsonDataException -> NetworkError.JsonParsingError(throwable)
                        else -> NetworkError.Unknown()
                    }
                )
            }
        }
    }

    /**
     * Fetches one document identified by id, authorityId and repositoryId. Results map exactly as
     * in getHealthRecordList, with FSEErrorResponse as the error payload.
     */
    suspend fun getHealthRecord(
        accessToken: String,
        id: String,
        authorityId: String,
        repositoryId: String
    ): NetworkResource<ResponseHealthRecordDetailDTO, FSEErrorResponse> {
        // As above, exceptions thrown by the call are turned into a failed result rather than
        // propagated.
        val result = runCatching {
            healthRecordApi.getHealthRecord(
                accessToken = "Bearer $accessToken",
                requestHealthRecordDocumentDTO =
                RequestHealthRecordDocumentDTO(
                    id = id,
                    authorityId = authorityId,
                    repositoryId = repositoryId
                )
            )
        }
        return when {
            result.isSuccess -> {
                val response = result.getOrThrow()
                when {
                    // success
                    response.isSuccessful -> {
                        NetworkResource.Success(response, response.body())
                    }
                    // HTTP error
                    else -> {
                        RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        }.also {
                            Timber.tag("API").e(it)
                        }
                        // As in getHealthRecordList, a malformed or absent error body yields an
                        // HttpError with a null payload while keeping the status code.
                        return NetworkResource.Error(
                            response,
                            NetworkError.HttpError(
                                response.code(),
                                response.errorBody()?.string()?.let {
                                    runCatching {
                                        getMoshi().adapter(FSEErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(it)
                                    }.getOrNull()
                                }
                            )
                        )
                    }
                }
            }
            else -> {
                val throwable = result.exceptionOrNull().also {
                    Timber.tag("API").e(it)
                }
                // The order of the type checks matters here too: the timeout arm must precede the
                // IOException arm.
                return NetworkResource.Error(
                    null,
                    when (throwable) {
                        is SocketTimeoutException -> NetworkError.Timeout()
                        is IOException -> NetworkError.IOError()
                        is JsonDataException -> NetworkError.JsonParsingError(throwable)
                        else -> NetworkError.Unknown()
                    }
                )
            }
        }
    }

    /**
     * Reads the stored consent for the fiscal number. The mapping of success, HTTP error and
     * exception matches the other API methods, but error bodies are parsed as
     * HealthRecordConsentErrorResponse.
     */
    suspend fun getHealthRecordConsent(
        accessToken: String,
        fiscalNumber: String
    ): NetworkResource<ResponseHealthRecordConsentDTO,
            HealthRecordConsentErrorResponse>
    {
        val result = runCatching {
            healthRecordApi.getHealthRecordConsent(
                accessToken = "Bearer $accessToken",
                fiscalNumber = fiscalNumber
            )
        }
        return when {
            result.isSuccess -> {
                val response = result.getOrThrow()
                when {
                    // success
                    response.isSuccessful -> {
                        NetworkResource.Success(response, response.body())
                    }
                    // HTTP error
                    else -> {
                        RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        }.also {
                            Timber.tag("API").e(it)
                        }
                        // The consent endpoints use their own error DTO; a body that does not fit
                        // it leaves the payload null.
                        return NetworkResource.Error(
                            response,
                            NetworkError.HttpError(
                                response.code(),
                                response.errorBody()?.string()?.let {
                                    runCatching {
                                        getMoshi()
                                            .adapter(HealthRecordConsentErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(it)
                                    }.getOrNull()
                                }
                            )
                        )
                    }
                }
            }
            else -> {
                val throwable = result.exceptionOrNull().also {
                    Timber.tag("API").e(it)
                }
                return NetworkResource.Error(
                    null,
                    when (throwable) {
                        is SocketTimeoutException -> NetworkError.Timeout()
                        is IOException -> NetworkError.IOError()
                        is JsonDataException -> NetworkError.JsonParsingError(throwable)
                        else -> NetworkError.Unknown()
                    }
                )
            }
        }
    }

    /**
     * Sends the four consent flags from healthRecordConsent as an update for the given fiscal
     * number. The mapping and the HealthRecordConsentErrorResponse error payload are the same as
     * in getHealthRecordConsent.
     */
    suspend fun setHealthRecordConsent(
        accessToken: String,
        fiscalNumber: String,
        healthRecordConsent: HealthRecordConsent
    ): NetworkResource<ResponseHealthRecordConsentUpdateDTO,
            HealthRecordConsentErrorResponse>
    {
        val result = runCatching {
            // Each flag is copied one to one from the domain model into the request DTO; no flag
            // is defaulted or derived.
            healthRecordApi.setHealthRecordConsent(
                accessToken = "Bearer $accessToken",
                fiscalNumber = fiscalNumber,
                request =
                RequestHealthRecordConsentUpdateDTO(
                    treatment = healthRecordConsent.treatment,
                    profilassiInt = healthRecordConsent.profilassiInt,
                    prevenzioneSSN = healthRecordConsent.prevenzioneSSN,
                    prevenzioneMDS = healthRecordConsent.prevenzioneMDS
                )
            )
        }
        return when {
            result.isSuccess -> {
                val response = result.getOrThrow()
                when {
                    // success
                    response.isSuccessful -> {
                        NetworkResource.Success(response, response.body())
                    }
                    // HTTP error
                    else -> {
                        RemoteRequestException().also {
                            it.additionalData = mapOf("HTTP code" to response.raw().toString())
                        }.also {
                            Timber.tag("API").e(it)
                        }
                        // The Response is kept in the Error so callers can inspect status and
                        // headers alongside the parsed payload.
                        return NetworkResource.Error(
                            response,
                            NetworkError.HttpError(
                                response.code(),
                                response.errorBody()?.string()?.let {
                                    runCatching {
                                        getMoshi()
                                            .adapter(HealthRecordConsentErrorResponse::class.java)
                                            .apply { lenient() }
                                            .fromJson(it)
                                    }.getOrNull()
                                }
                            )
                        )
                    }
                }
            }
            else -> {
                val throwable = result.exceptionOrNull().also {
                    Timber.tag("API").e(it)
                }
                // A null Response here tells callers that no HTTP reply was received at all.
                return NetworkResource.Error(
                    null,
                    when (throwable) {
                        is SocketTimeoutException -> NetworkError.Timeout()
                        is IOException -> NetworkError.IOError()
                        is JsonDataException -> NetworkError.JsonParsingError(throwable)
                        else -> NetworkError.Unknown()
                    }
                )
            }
        }
    }

    /**
     * Same chain as getHealthRecordIds, reading HEALTH_RECORDS_FILTER. The same cancellation and
     * adapter notes apply.
     */
    suspend fun getHealthRecordsFilter(): List<HealthRecordsFilterDTO> =
        suspendCoroutine { continuation ->

            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Uses the same minimum fetch interval as getHealthRecordIds, so both readers share
            // one cache window on the singleton.
            val configSettings = FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                .build()

            // settings, then defaults, then fetch: each step waits for the previous one
            remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener {
                // Defaults are applied before the fetch, as in getHealthRecordIds, so a value
                // exists even before any successful fetch.
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                    remoteConfig.fetchAndActivate()
                        .addOnCompleteListener { task ->
                            if (task.isCanceled) return@addOnCompleteListener
                            // Runs for failed fetches too, parsing the previously activated or
                            // default value.
                            try {
                                val targetType = Types.newParameterizedType(
                                    MutableList::class.java, HealthRecordsFilterDTO::class.java
                                )
                                val jsonAdapter =
                                    moshi.adapter<MutableList<HealthRecordsFilterDTO>>(targetType)
                                jsonAdapter.lenient()
                                // A JSON null value leads to EmptyResultException below; an empty
                                // array returns an empty list.
                                val filter =
                                    jsonAdapter.fromJson(remoteConfig.getString(HEALTH_RECORDS_FILTER))
                                filter?.let {
                                    continuation.resume(filter)
                                } ?: continuation.resumeWithException(EmptyResultException())
                            } catch (e: Exception) {
                                // The fetch exception takes precedence over the parse exception
                                // when both are present.
                                continuation.resumeWithException(task.exception ?: e)
                            }
                        }
                        .addOnCanceledListener {
                            // Logged at debug level under TAG before the single resume with
                            // InterruptedException.
                            val message = "Configuration retrieval canceled"
                            Timber.tag(TAG).d(message)
                            // The completion listener returns early for a cancelled task, so this
                            // is the only resume.
                            continuation.resumeWithException(InterruptedException(message))
                        }
                        .addOnFailureListener { exception ->
                            Timber.tag(TAG).e(exception)
                        }
                }
            }
        }

    /**
     * The two keys name the Remote Config parameters read by the two readers; getString looks them
     * up in the fetched values and then in the defaults XML.
     */
    companion object {
        private const val HEALTH_RECORDS_FILTER = "records_filter"
        private const val HEALTH_RECORD_IDS = "loinc_codes"
        /**
         * Class.toString() prefixes the qualified class name with "class ", so log entries carry
         * that form.
         */
        val TAG = HealthRecordRepository::class.java.toString()
    }
}
