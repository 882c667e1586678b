/*
 * Loads the content of an info page for one home menu section from Firebase Remote Config and
 * turns it into an InfoPageDTO. getConfiguration wraps the callback-based Remote Config tasks in a
 * coroutine: it applies the fetch-interval settings, loads the bundled XML defaults, fetches and
 * activates, and then hands the active config to mapConfiguration. mapConfiguration picks the
 * Remote Config parameter for the section and parses its JSON string with Moshi. A cancelled
 * fetch, a null parse result or a thrown exception ends the call with a failure instead of a
 * value.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.InfoPageActionDTO
import it.dorveto.rlgeoapp.data.dto.InfoPageDTO
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import timber.log.Timber
import kotlin.coroutines.suspendCoroutine

class InfoPageRepository(private val moshi: Moshi) {

    /**
     * Suspends until the three chained Remote Config tasks finish, then resumes once with either
     * the parsed page or a failure. A successful fetch and a failed fetch both reach the complete
     * listener. That listener parses whatever values are active, which can be the bundled defaults
     * or values activated earlier.
     */
    suspend fun getConfiguration(section: HomeMenuItemType): InfoPageDTO {
        return suspendCoroutine { continuation ->
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
                .build()
            // Each step starts inside the previous step's complete listener, so the steps run in
            // order. The next step starts whether or not the previous one succeeded.
            remoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener {
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        .addOnCompleteListener {
                            remoteConfig.fetchAndActivate()
                                .addOnCompleteListener {
                                    // Returning here leaves the continuation untouched for a
                                    // cancelled task. The cancel listener below then resumes it,
                                    // so the coroutine is resumed only once.
                                    if (it.isCanceled) return@addOnCompleteListener
                                    try {
                                        val info = mapConfiguration(section, remoteConfig)
                                        if (info != null) {
                                            continuation.resumeWith(Result.success(info))
                                        } else {
                                            // A null from mapConfiguration means the parameter's
                                            // JSON decoded to null. It is reported as a
                                            // JsonDataException so callers only see a value or an
                                            // error.
                                            continuation.resumeWith(Result.failure(JsonDataException("Invalid configuration JSON")))
                                        }
                                    } catch (exception: Exception) {
                                        // When the fetch itself failed, its task exception is
                                        // reported in place of the parsing exception. The caller
                                        // then sees the network or fetch cause rather than a
                                        // follow-on parse error.
                                        continuation.resumeWith(Result.failure(it.exception ?: exception))
                                    }
                                }
                                .addOnCanceledListener {
                                    Timber.tag(TAG).d("Configuration retrieval canceled")
                                    // The complete listener skips cancelled tasks, so this
                                    // resume is the only one for a cancelled call.
                                    continuation.resumeWith(Result.failure(InterruptedException("Configuration retrieval canceled")))
                                }
                                .addOnFailureListener { exception ->
                                    Timber.tag(TAG).e(exception)
                                }
                        }
                }

        }
    }

    /**
     * Each listed section reads its own Remote Config string and parses it as an InfoPageDTO.
     * Moshi returns null only when the JSON text is a literal null and throws on malformed input.
     * Any other section gets a placeholder page built in code: empty localized texts and a single
     * action whose type and action are empty strings.
     */
    internal fun mapConfiguration(section: HomeMenuItemType, remoteConfig: FirebaseRemoteConfig): InfoPageDTO? {
        return when (section) {

            HomeMenuItemType.FARMACIE_INFO ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(FARMACIE_KEY))

            HomeMenuItemType.PRONTO_SOCCORSO_INFO ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(PRONTO_SOCCORSO_KEY))

            HomeMenuItemType.NUMERO_EUROPEO ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(NUMERO_EUROPEO_KEY))

            HomeMenuItemType.GUARDIA_MEDICA_TURISTICA ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(GUARDIA_MEDICA_TURISTICA_KEY))

            HomeMenuItemType.NUMERO_UNICO_EMERGENZA ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(NUMERO_EMERGENZA_KEY))

            HomeMenuItemType.ASSISTENZA_SANITARIA_UE ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(ASSISTENZA_UE_KEY))

            HomeMenuItemType.ASSISTENZA_SANITARIA_EXTRA_UE ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(ASSISTENZA_EXTRA_UE_KEY))

            HomeMenuItemType.GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI ->
                moshi.adapter(InfoPageDTO::class.java)
                    .apply { lenient() }
                    .fromJson(remoteConfig.getString(GUARDIA_MEDICA_CONTATTI_UTILI_KEY))

            else -> InfoPageDTO(
                title = LocalizedText.empty(),
                content = LocalizedText.empty(),
                dettagli = listOf(
                    InfoPageActionDTO(
                        type = "",
                        title = LocalizedText.empty(),
                        text = LocalizedText.empty(),
                        action = ""
                    )
                )
            )
        }
    }

    companion object {
        /**
         * Class.toString adds a "class " prefix, so log lines are tagged with "class" followed by
         * the fully qualified class name.
         */
        internal val TAG: String = InfoPageRepository::class.java.toString()

        /**
         * These are the Remote Config parameter names. Each one is read by exactly one branch of
         * mapConfiguration.
         */
        private const val FARMACIE_KEY = "farmacie_info"
        private const val PRONTO_SOCCORSO_KEY = "pronto_soccorso_info"
        private const val NUMERO_EUROPEO_KEY = "numero_europeo"
        private const val GUARDIA_MEDICA_TURISTICA_KEY = "guardia_medica_turistica"
        private const val NUMERO_EMERGENZA_KEY = "numero_emergenza"
        private const val GUARDIA_MEDICA_CONTATTI_UTILI_KEY = "guardia_medica_contatti_utili"
        private const val ASSISTENZA_UE_KEY = "assistenza_sanitaria_ue"
        private const val ASSISTENZA_EXTRA_UE_KEY = "assistenza_sanitaria_extra_ue"
    }
}
