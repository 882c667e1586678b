/*
 * Loads the contacts section from Firebase Remote Config and decodes its JSON with Moshi into a
 * ContattiSectionDTO, suspending the caller until a result arrives. The work runs as a chain of
 * Task callbacks. Fetch settings are applied first, then the in-app defaults, then a
 * fetch-and-activate. Only after that is the stored string read and parsed.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ContattiSectionDTO
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ContattiRepository(internal val moshi: Moshi) {

    /**
     * suspendCoroutine bridges the Task callbacks, and the continuation must be resumed exactly
     * once: by the complete listener or, for a cancelled task, by the cancel listener.
     */
    suspend fun getConfiguration(): ContattiSectionDTO = suspendCoroutine { continuation ->
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
            .build()

        // Each step starts from the previous step's completion listener, so it runs whether or not
        // that earlier task succeeded.
        remoteConfig.setConfigSettingsAsync(configSettings)
            .addOnCompleteListener {
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener {
                    remoteConfig.fetchAndActivate()
                        .addOnCompleteListener { task ->
                            if (task.isCanceled) return@addOnCompleteListener
                            // A failed fetch still arrives here, and getString then returns the
                            // previously activated value or the in-app default.
                            try {
                                val rawJson = remoteConfig.getString(CONTATTI_KEY)
                                val adapter = moshi.adapter(ContattiSectionDTO::class.java)
                                adapter.lenient()
                                val contattiSectionDTO = adapter.fromJson(rawJson)
                                // A null parse result, such as the one from a JSON null literal,
                                // is turned into a JsonDataException.
                                contattiSectionDTO?.let(continuation::resume)
                                    ?: continuation.resumeWithException(JsonDataException("Invalid configuration JSON"))
                            } catch (e: Exception) {
                                // Prefers the fetch task's own exception, so when the fallback
                                // JSON also fails to parse, the fetch cause is what gets reported.
                                continuation.resumeWithException(task.exception ?: e)
                            }
                        }
                        .addOnCanceledListener {
                            Timber.tag(TAG).d("Configuration retrieval canceled")
                            // The complete listener returns early for cancelled tasks, which
                            // leaves this as the only resume.
                            continuation.resumeWithException(InterruptedException("Configuration retrieval canceled"))
                        }
                        .addOnFailureListener { Timber.tag(TAG).e(it) }
                }
            }
    }

    companion object {
        private val TAG = ContattiRepository::class.java.toString()
        private const val CONTATTI_KEY = "contatti"
    }

}
