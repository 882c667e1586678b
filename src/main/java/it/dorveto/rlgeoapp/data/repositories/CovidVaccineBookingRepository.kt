/*
 * Wraps each call to the vaccine-booking API and turns its outcome into a NetworkResource. It also
 * reads a privacy JSON from Firebase Remote Config through a chain of callbacks that it exposes as
 * a suspend function. Every API method runs its call inside runCatching and passes the Result to
 * toNetworkResource. From there, thrown errors go to handleFailure and received responses go to
 * handleResponse. Slot locking and booking build one request item per slot, with a second item
 * only when the second slot is present.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CovidVaccinePrivacyDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.RequestCovidVaccineBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestCovidVaccineDetailedSlotItemDTO
import it.dorveto.rlgeoapp.data.dto.RequestProcessIDDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineBookingApi
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import it.dorveto.rlgeoapp.extensions.getMoshi

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import retrofit2.Response

import timber.log.Timber

/**
 * The injected moshi decodes the privacy JSON, while error bodies are decoded by the adapter from
 * getMoshi().
 */
class CovidVaccineBookingRepository(
    internal val moshi: Moshi,
    private val covidVaccineBookingApi: CovidVaccineBookingApi,
) {

    companion object {
        /**
         * The Remote Config key whose string value holds the privacy settings JSON.
         */
        private const val PRIVACY_SETTINGS = "vaccinazioni_covid"

        internal val TAG = CovidVaccineBookingRepository::class.java.toString()
    }

    /**
     * Bridges three chained Firebase Tasks into one suspension. Each completion listener starts
     * the next step whether or not the previous step succeeded, so the read at the end still runs
     * after a failed settings or defaults call.
     */
    suspend fun getPrivacySettings(): CovidVaccinePrivacyDTO {
        return suspendCoroutine { cont ->
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // The minimum interval between fetches comes from the FETCH_INTERVAL extension on
            // Long, which limits how often fetchAndActivate really contacts the server.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                .build()
            // Apply settings, then defaults, then fetch before reading the privacy JSON
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener {
                    // The defaults come from the XML resource, so getString has a value to fall
                    // back on when the fetch fails or has not activated anything yet.
                    firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        .addOnCompleteListener {
                            firebaseRemoteConfig.fetchAndActivate()
                                .addOnCompleteListener { task ->
                                    if (task.isCanceled) return@addOnCompleteListener
                                    // A failed fetch still reaches this block, because isCanceled
                                    // is false. The parse then runs on whatever values are
                                    // currently active or on the defaults.
                                    try {
                                        val remoteConfigStringifiedSettings =
                                            firebaseRemoteConfig.getString(PRIVACY_SETTINGS)
                                        // The adapter is lenient, so slightly malformed JSON is
                                        // tolerated. A null parse result resumes with
                                        // EmptyResultException instead of returning null.
                                        moshi.adapter(CovidVaccinePrivacyDTO::class.java).apply {
                                            lenient()
                                        }.fromJson(remoteConfigStringifiedSettings)
                                            ?.let { remoteConfigSettings ->
                                                cont.resume(remoteConfigSettings)
                                            } ?: cont.resumeWithException(EmptyResultException())
                                    } catch (e: Exception) {
                                        // When the fetch task itself failed, its exception is
                                        // reported in place of the parse error, so the caller sees
                                        // the root cause.
                                        cont.resumeWithException(task.exception ?: e)
                                    }
                                }
                                .addOnCanceledListener {
                                    Timber.tag(TAG)
                                        .d("Configuration retrieval canceled")
                                    // The completion listener returns early on cancellation, so
                                    // this is the only place that resumes in that case, and the
                                    // continuation is resumed once.
                                    cont.resumeWithException(InterruptedException("Configuration retrieval canceled"))
                                }
                                .addOnFailureListener { e ->
                                    Timber.tag(TAG).e(e)
                                }
                        }
                }
        }
    }

    /**
     * The fiscal number is lowercased with the device's default locale before it is sent. A null
     * health card number is passed through unchanged.
     */
    suspend fun getPatient(
        fiscalNumber: String,
        healthCardNumber: String?
    ) =
        runCatching { covidVaccineBookingApi.getPatient(fiscalNumber.lowercase(Locale.getDefault()), healthCardNumber) }.toNetworkResource()

    suspend fun checkPatient(patientId: String, campaignId: String) =
        runCatching { covidVaccineBookingApi.checkPatient(patientId, campaignId) }.toNetworkResource()

    /**
     * The arguments are reordered for the API, which takes startingDate first. A null pdSIdList is
     * forwarded as is.
     */
    suspend fun getGenericSlotList(pdSIdList: List<String>? = null, startingDate: String, campaignId: String, personId: String) =
        runCatching { covidVaccineBookingApi.getCovidVaccineGenericSlotList(startingDate, pdSIdList, campaignId, personId) }.toNetworkResource()

    /**
     * The patient id is sent wrapped in a request body object rather than as a path or query
     * value.
     */
    suspend fun getProcessId(patientId: String) =
        runCatching { covidVaccineBookingApi.getProcessId(RequestProcessIDDTO(patientId)) }.toNetworkResource()

    /**
     * Sends the first slot and, only if present, the second slot as one locking request. Both
     * items share the same patientId and processId. For example, a combination with no second slot
     * produces a one-element list tagged "R1".
     */
    suspend fun lockCovidVaccineSlot(
        processId: String,
        patientId: String,
        campaignId: String,
        covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination
    ) = runCatching {
        covidVaccineBookingApi.lockCovidVaccineSlot(
            processId,
            campaignId,
            buildList {
                // "R1" marks the first slot request, "R2" the optional second one
                add(
                    RequestCovidVaccineDetailedSlotItemDTO(
                        covidVaccineGenericSlotCombination.firstSlotItem.date,
                        SimpleGenericDTO(covidVaccineGenericSlotCombination.firstSlotItem.diaryId),
                        patientId,
                        processId,
                        "R1",
                        SimpleGenericDTO(covidVaccineGenericSlotCombination.firstSlotItem.serviceId)
                    )
                )

                covidVaccineGenericSlotCombination.secondSlotItem?.let { item ->
                    add(
                        RequestCovidVaccineDetailedSlotItemDTO(
                            item.date,
                            SimpleGenericDTO(item.diaryId),
                            patientId,
                            processId,
                            "R2",
                            SimpleGenericDTO(item.serviceId)
                        )
                    )
                }
            }
        )
    }.toNetworkResource()

    /**
     * Releases whatever is held under the given processId, and returns the same NetworkResource
     * shape as the other calls.
     */
    suspend fun unlockCovidVaccineSlot(processId: String): NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse> {
        return runCatching { covidVaccineBookingApi.unlockCovidVaccineSlot(processId) }.toNetworkResource()
    }

    /**
     * listOfNotNull drops the second request when secondSlot is null, so a single-slot booking
     * sends one element. Each request repeats the same phone and email. Unlike locking, the person
     * and process ids here come from the slot details, not from parameters.
     */
    suspend fun bookCovidVaccine(
        phoneNumber: String,
        email: String,
        campaignId: String,
        covidVaccineSlotDetails: CovidVaccineSlotDetails
    ) = runCatching {
        covidVaccineBookingApi.bookCovidVaccine(
            campaignId, listOfNotNull(
                RequestCovidVaccineBookingDTO(
                    diary = SimpleGenericDTO(covidVaccineSlotDetails.firstSlot.diaryId),
                    email = email,
                    person = SimpleGenericDTO(covidVaccineSlotDetails.firstSlot.personId),
                    phoneNumber = phoneNumber,
                    processId = covidVaccineSlotDetails.firstSlot.processId,
                    requestId = covidVaccineSlotDetails.firstSlot.requestId,
                    service = SimpleGenericDTO(covidVaccineSlotDetails.firstSlot.serviceId),
                    startTime = covidVaccineSlotDetails.firstSlot.date
                ), covidVaccineSlotDetails.secondSlot?.let {
                    RequestCovidVaccineBookingDTO(
                        diary = SimpleGenericDTO(it.diaryId),
                        email = email,
                        person = SimpleGenericDTO(it.personId),
                        phoneNumber = phoneNumber,
                        processId = it.processId,
                        requestId = it.requestId,
                        service = SimpleGenericDTO(it.serviceId),
                        startTime = it.date
                    )
                }
            )
        )
    }.toNetworkResource()

    suspend fun getBookedData(patientId: String, admissionCode: String) =
        runCatching { covidVaccineBookingApi.getBookedData(patientId, admissionCode) }.toNetworkResource()

    suspend fun deleteBooking(admissionCode: String) =
        runCatching { covidVaccineBookingApi.deleteBooking(admissionCode) }.toNetworkResource()

    suspend fun getBookedPdf(id: String) =
        runCatching { covidVaccineBookingApi.getBookedPdf(id) }.toNetworkResource()

    /**
     * runCatching captures exceptions such as I/O errors and parse errors into the failure branch.
     * Any Response that arrives, including non-2xx ones, goes to handleResponse.
     */
    private fun <T> Result<Response<T>>.toNetworkResource(): NetworkResource<T, CupErrorResponse> =
        fold(
            onSuccess = { response -> handleResponse(response) },
            onFailure = { throwable -> handleFailure(throwable) }
        )

    private fun <T> handleResponse(response: Response<T>): NetworkResource<T, CupErrorResponse> {
        // Success covers the 2xx codes. The body may be null, for example on 204, and is passed on
        // without checks.
        if (response.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            return NetworkResource.Success(response, response.body())
        }

        // The exception is only logged, never thrown, and it carries the raw response description
        // as extra data.
        Timber.tag("API").e(RemoteRequestException().apply {
            this.additionalData = mapOf(
                "HTTP code" to response.raw().toString()
            )
        })

        // errorBody.string() consumes the body, so it is read once here. If the error JSON fails
        // to parse, runCatching yields null, giving for example HttpError(404, null) instead of an
        // exception.
        response.errorBody()?.let { errorBody ->
            return NetworkResource.Error(
                response, NetworkError.HttpError(
                    response.code(), errorBody.string().let { errorJson ->
                        runCatching {
                            getMoshi().adapter(CupErrorResponse::class.java)
                                .apply { lenient() }
                                .fromJson(errorJson)
                        }.getOrNull()
                    }
                )
            )
        } ?: return NetworkResource.Error(response, NetworkError.HttpError(response.code(), null))
    }

    /**
     * There is no Response on this path, so the Error always carries null and only the classified
     * error.
     */
    private fun <T> handleFailure(e: Throwable): NetworkResource<T, CupErrorResponse> {
        Timber.tag("API").e(e)
        // The branch order matters. SocketTimeoutException is a subclass of IOException, so it
        // must be tested first, or timeouts would be reported as IOError.
        return NetworkResource.Error(
            null, when (e) {
                is SocketTimeoutException -> NetworkError.Timeout()
                is IOException -> NetworkError.IOError()
                is JsonDataException -> NetworkError.JsonParsingError(e)
                else -> NetworkError.Unknown()
            }
        )
    }
}
