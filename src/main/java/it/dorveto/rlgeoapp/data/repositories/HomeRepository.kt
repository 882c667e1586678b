/*
 * Loads a menu description for one home section from Firebase Remote Config and decodes it with
 * Moshi. getConfiguration turns a chain of Task callbacks into one suspend call. The chain applies
 * the fetch-interval settings, then the XML defaults, then fetchAndActivate, and finally runs
 * mapConfiguration. mapConfiguration reads the JSON string stored under the section's key and
 * parses it leniently. HOME uses HomeItemDTO, and every other section uses SimpleSectionDTO.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.HomeItemDTO
import it.dorveto.rlgeoapp.data.dto.HomeSectionItemDTO
import it.dorveto.rlgeoapp.data.dto.SimpleSectionDTO
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class HomeRepository(private val moshi: Moshi) {

    suspend fun getConfiguration(homeSection: HomeSection): HomeSectionItemDTO {
        return suspendCoroutine<HomeSectionItemDTO> { continuation ->
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                .build()
            // Each step starts in the completion listener of the previous one, which also fires on
            // failure. Defaults are therefore set before fetching, and the chain continues even if
            // a step failed.
            remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener {
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                    .addOnCompleteListener {
                        remoteConfig.fetchAndActivate().addOnCompleteListener {
                            // A canceled task is left to the canceled listener below, which
                            // resumes the continuation, so it is not resumed twice.
                            if (it.isCanceled) return@addOnCompleteListener
                            try {
                                // This also runs after a failed fetch, reading whichever values
                                // are currently active or the defaults.
                                val configuration = mapConfiguration(homeSection, remoteConfig)
                                if (configuration != null) {
                                    continuation.resume(configuration)
                                } else {
                                    // fromJson returns null for a JSON null literal, and that case
                                    // is reported as invalid configuration.
                                    continuation.resumeWithException(JsonDataException("Invalid configuration JSON"))
                                }
                            } catch (e: Exception) {
                                // When the fetch task failed, its exception is reported instead of
                                // the mapping error it probably caused.
                                continuation.resumeWithException(it.exception ?: e)
                            }
                        }.addOnCanceledListener {
                            Timber.tag(TAG).d("Configuration retrieval canceled")
                            continuation.resumeWithException(InterruptedException("Configuration retrieval canceled"))
                        }.addOnFailureListener {
                            // This only logs, because the complete listener has already resumed
                            // the continuation with the outcome.
                            Timber.tag(TAG).e(it)
                        }
                    }
            }
        }
    }

    private fun mapConfiguration(
        homeSection: HomeSection,
        remoteConfig: FirebaseRemoteConfig
    ) = when (homeSection) {
        HomeSection.HOME -> moshi.adapter(HomeItemDTO::class.java).apply { lenient() }.fromJson(
            remoteConfig.getString(
                HOME_MENU_KEY
            )
        ) as HomeSectionItemDTO?
        else -> moshi.adapter(SimpleSectionDTO::class.java).apply { lenient() }.fromJson(
            remoteConfig.getString(
                when (homeSection) {
                    HomeSection.MAPS -> MAPS_MENU_KEY
                    HomeSection.GIUBILEO -> GIUBILEO_MENU_KEY
                    HomeSection.SERVICES -> SERVICES_MENU_KEY
                    HomeSection.SETTINGS -> SETTINGS_MENU_KEY
                    else -> ""
                }
            )
        ) as HomeSectionItemDTO?
    }

    companion object {
        /**
         * Class.toString yields "class " followed by the qualified name, and that string is used
         * as the log tag.
         */
        internal val TAG = HomeRepository::class.java.toString()
        private const val HOME_MENU_KEY = "home_section"
        private const val MAPS_MENU_KEY = "maps_section"
        private const val GIUBILEO_MENU_KEY = "giubileo_section"
        private const val SERVICES_MENU_KEY = "services_section"
        private const val SETTINGS_MENU_KEY = "settings_section"
    }
}
