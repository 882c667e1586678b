package it.dorveto.rlgeoapp.presentation.language

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.messaging.FirebaseMessaging
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.presentation.common.BaseNestedActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import unnamed.LanguageUtils

class LanguageSelectionActivity : BaseNestedActivity() {

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(
            savedInstanceState
        )
        setContentView(
            R.layout.activity_language_selection
        )

        // Set onClickListeners for each language button
        findViewById<ConstraintLayout>(
            R.id.english_language_selection_button
        )!!.setOnClickListener {
            // Each button passes a two-letter code. That code is used both as the Locale language
            // and as the suffix of the Firebase topic names.
            updateFirebaseSubscriptions(
                "en"
            )
        }

        findViewById<ConstraintLayout>(
            R.id.italian_language_selection_button
        )!!.setOnClickListener {
            updateFirebaseSubscriptions(
                "it"
            )
        }

        findViewById<ConstraintLayout>(
            R.id.spanish_language_selection_button
        )!!.setOnClickListener {
            updateFirebaseSubscriptions(
                "es"
            )
        }

    }

    private fun updateFirebaseSubscriptions (newLangCode: String) {

        // Ottieni un riferimento a SharedPreferences (in un'Activity)
        val sharedPreferences = getSharedPreferences(
            "subscribedTopics",
            Context.MODE_PRIVATE
        )

        // Retrieve the current topics to which the user is subscribed
        val currentTopics = sharedPreferences?.getStringSet(
            "subscribedTopics",
            setOf(
                "Giubileo_2025",
                "Generic",
                "Campagne"
            )
        )?.toMutableList()

        // Rimuovi l'elemento dalla memoria
        val editor = sharedPreferences!!.edit()
        // The stored set is cleared before the Firebase calls start. If the process dies before
        // the completion handler runs, the next run falls back to the three default topics.
        editor.remove(
            "subscribedTopics"
        )
        editor.apply()

        // Commit the changes
        editor.apply()

        // These calls are captured before updateLanguage finishes the activity. The coroutine is
        // not tied to the activity lifecycle, so it keeps running after finish().
        val messaging = FirebaseMessaging.getInstance()

        // To store the results in SharedPreferences
        val newSubscription = mutableSetOf<String>()

        // retrieve current language code
        val currentLangCode = LanguageUtils.getLocale().language

        // Show the progress HUD
        progress?.show()

        // Update the language
        updateLanguage(
            newLangCode
        )

        // Perform Firebase operations in a coroutine
        CoroutineScope(
            Dispatchers.IO
        ).launch {

            // Each stored topic is moved from its "<topic>-<currentLang>" variant to its
            // "<topic>-<newLang>" variant, for example "Generic-it" to "Generic-en". The
            // unsubscribe is awaited before the subscribe, so the two calls run one at a time.
            currentTopics?.forEach { topic ->

                val topicNameLangFrom = "$topic-$currentLangCode"

                // If the new language matches the current one, this name is the same as the one
                // just unsubscribed, and the subscribe call adds it back.
                val topicNameLangTo = "$topic-$newLangCode"

                try {
                    // Unsubscribe from the topic in the current language
                    messaging.unsubscribeFromTopic(
                        topicNameLangFrom
                    ).addOnSuccessListener {
                    }.await() // Wait for unsubscription to complete

                    // Subscribe to the topics with the new language
                    messaging.subscribeToTopic(
                        topicNameLangTo
                    ).await() // Wait for subscription to complete
                } catch (e: Exception) {
                    Timber.tag("TOPICS LANG").e(e)
                }

                // Store subscribed topics
                newSubscription.add(
                    topic
                )

            }

        }.invokeOnCompletion {

            // This runs whether the coroutine finished or threw. A topic whose Firebase calls
            // failed is still saved.
            val prefsEditor = sharedPreferences.edit()
            prefsEditor.putStringSet(
                "subscribedTopics",
                newSubscription
            ) // Save updated topics
            prefsEditor.apply()
            prefsEditor.apply()

            // Log the stored topics
            Timber.tag("TOPICS LANG").d(
                sharedPreferences.all.toString()
            )

            // Dismiss the progress HUD after operations are done
            progress?.dismiss()
        }

    }

    private fun updateLanguage(
        languageCode: String
    ) {

        // The returned context is never used. Only the side effect of Locale.setDefault applies
        // here.
        val context = setLocale(
            this,
            languageCode
        )

        // Save the selected language code in SharedPreferences
        val sharedPreferences = getSharedPreferences(
            "AppSettings",
            MODE_PRIVATE
        )
        // The code is saved under "Language" in "AppSettings". The language change is expected to
        // take effect from this value outside this screen.
        val editor = sharedPreferences.edit()
        editor.putString(
            "Language",
            languageCode
        )
        editor.apply()

        // Finish the activity
        finish()

    }

    companion object {
        fun newIntent(
            context: Context
        ): Intent {
            return Intent(
                context,
                LanguageSelectionActivity::class.java
            )
        }
    }

    // Helper method to set the locale and return the updated context
    private fun setLocale(context: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        // This changes the JVM-wide default locale, which is also what later Locale.getDefault()
        // callers see.
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        // createConfigurationContext returns a new context and leaves this activity's resources
        // unchanged.
        return context.createConfigurationContext(config)
    }

}
