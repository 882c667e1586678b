/*
 * Tests the first run from the launcher: the language chosen is stored and used by the home
 * screen, the privacy continue button depends on its switch, and a second launch asks neither
 * again. The second test goes step by step: the language activity's result is handed back by hand
 * and the privacy fragment is then checked.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.privacy.PrivacyAcceptanceFragment
import it.dorveto.rlgeoapp.presentation.splash.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Splash, first-run language choice, privacy acceptance, in-app update check (from the launcher). */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

    /**
     * A getter, so each access reads the current test's application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunStoresLanguageAndPrivacyAndShowsHomeInThatLanguage() {
        // The update check finds no Play Store here and goes on; the language screen, English tapped; privacy accepted.
        val main = Host.toHome(R.id.english_language_selection_button).get()
        // The language goes into "AppSettings" and the onboarding flag into "app_preferences".
        assertEquals("en", app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("Language", null))
        assertTrue(app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean("on_boarding_count", false))
        assertTrue(Host.visibleTexts(main).containsAll(listOf("Login", "Your health documents")))
    }

    @Test
    fun continueNeedsThePrivacySwitch() {
        Host.startServer()
        // The launcher start asks for the language screen through a started intent, which the test
        // starts itself.
        val main = Host.launch().get()
        Host.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val request = shadowOf(main).nextStartedActivity
        val language = Host.start(request).get()
        language.findViewById<View>(R.id.italian_language_selection_button).performClick()
        // The language activity's result code is delivered back to the main activity by hand,
        // because the shadow does not route results between activities.
        shadowOf(main).receiveResult(request, shadowOf(language).resultCode, null)
        Host.waitUntil { Host.shown(main) is PrivacyAcceptanceFragment }
        val continueButton = main.findViewById<View>(R.id.continueButton)
        // Continue stays disabled until the privacy switch is checked.
        assertFalse(continueButton.isEnabled)
        main.findViewById<CompoundButton>(R.id.privacyCheckBox).isChecked = true
        assertTrue(continueButton.isEnabled)
    }

    @Test
    fun privacyIsAskedOnlyOnce() {
        val first = Host.toHome()
        // The first run is ended so the next launch finds the stored choices.
        first.pause().stop().destroy()
        val main = Host.launch().get()
        Host.waitUntil { Host.shown(main) !is SplashFragment }
        // No activity is started (no language screen), and home is shown straight after the
        // splash.
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(Host.shown(main) is HomeFragment)
    }
}
