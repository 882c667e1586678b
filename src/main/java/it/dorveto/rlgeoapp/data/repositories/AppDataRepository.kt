/*
 * Adds only preference-key constants to PreferencesRepository, which receives the Moshi instance
 * and SharedPreferences and supplies all storage behavior.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.content.SharedPreferences
import com.squareup.moshi.Moshi

class AppDataRepository(moshi: Moshi, sharedPreferences: SharedPreferences) : PreferencesRepository(moshi, sharedPreferences) {

    companion object {
        const val APP_PREFERENCES_NAME = "app_preferences"
        const val PRIVACY_ACCEPTANCE_KEY = "on_boarding_count"
        const val TOKEN_KEY = "notifications_token"
    }

}
