/*
 * Loads the certificate scan settings from Firebase Remote Config and fetches a certificate
 * through the checker API. getSettings turns a callback chain into one suspend call. It first sets
 * the minimum fetch interval, then applies the XML defaults, then fetches and activates, and only
 * then parses the JSON string stored under CONFIGURATION_SETTINGS with Moshi. getCertificate
 * passes the API call to landApiCall and returns its NetworkResource with LandErrorResponse as the
 * error type.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CovidCertificateSettingsDTO
import it.dorveto.rlgeoapp.data.dto.LandErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineCertificateDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineCertificateApi
import it.dorveto.rlgeoapp.data.network.landApiCall
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Certificate check: scan settings from Remote Config, certificate PDF from the checker service.
 */
class CovidVaccineCertificateRepository(
    private val moshi: Moshi,
    private val covidVaccineCertificateApi: CovidVaccineCertificateApi
) {
    companion object {
        /**
         * Remote Config key whose string value holds the scan settings JSON.
         */
        private const val CONFIGURATION_SETTINGS = "covid_certificate_service"

        private val TAG = CovidVaccineCertificateRepository::class.java.toString()
    }

    /**
     * The first two steps move on when they complete, whatever their outcome. When the fetch
     * fails, the complete listener still runs and parses whatever getString returns, so the
     * failure listener below only logs.
     */
    suspend fun getSettings(): CovidCertificateSettingsDTO = suspendCoroutine { continuation ->
        FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                    .build()
            ).addOnCompleteListener {
                setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                    fetchAndActivate().addOnCompleteListener { task ->
                        if (task.isCanceled) return@addOnCompleteListener
                        try {
                            moshi.adapter(CovidCertificateSettingsDTO::class.java).apply { lenient() }
                                .fromJson(getString(CONFIGURATION_SETTINGS))
                                ?.let { continuation.resume(it) }
                                ?: continuation.resumeWithException(EmptyResultException())
                        } catch (e: Exception) {
                            // The task's own exception is preferred when one exists, so the caller
                            // sees why the fetch failed rather than the later parse error.
                            continuation.resumeWithException(task.exception ?: e)
                        }
                    }.addOnCanceledListener {
                        Timber.tag(TAG).d("Configuration retrieval canceled")
                        continuation.resumeWithException(
                            InterruptedException("Configuration retrieval canceled")
                        )
                    }.addOnFailureListener {
                        Timber.tag(TAG).e(it)
                    }
                }
            }
        }
    }

    suspend fun getCertificate(
        url: String,
        payload: String
    ): NetworkResource<ResponseCovidVaccineCertificateDTO, LandErrorResponse> =
        landApiCall { covidVaccineCertificateApi.getCertificate(payload, url) }
}
