/*
 * Keeps one process-wide locale: it reads the saved language tag, makes it the JVM default and
 * writes it into the context's resource configuration. init and updateLocale do the same work, so
 * calling updateLocale again after the setting changes applies the new language.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language chosen in LanguageSelectionActivity ("Language" in the "AppSettings"
 * preferences) to a context; with none chosen, the device locale stays.
 */
object LanguageUtils {
    private const val PREFERENCES_NAME = "AppSettings"
    private const val LANGUAGE_KEY = "Language"

    /**
     * Taken once, when the object is first used. After that it changes only when a non-blank
     * language is saved.
     */
    private var locale: Locale = Locale.getDefault()

    fun init(context: Context) {
        updateLocale(context)
    }

    fun getLocale(): Locale = locale

    fun updateLocale(context: Context) {
        // A missing or blank value keeps the locale from the previous call, which is the device
        // locale only until a language has been applied.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(LANGUAGE_KEY, null)
            ?.takeIf { it.isNotBlank() }
            ?.let { locale = Locale(it) }
        // Changes the JVM default as well, so Locale.getDefault() formatting follows the chosen
        // language.
        Locale.setDefault(locale)
        val resources = context.resources
        // Copies the configuration so the locale is changed on the copy before it is applied.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        // updateConfiguration changes this context's Resources in place, so strings loaded through
        // it afterwards use the new locale.
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
