/*
 * Tests sign-in and the session around it: the user shown after sign-in, the saved session
 * encrypted behind the fingerprint and reloaded after the prompt at the next start, a refused
 * prompt, expiry through the background timer with and without a saved session, a 401 after the
 * provider ended the session, and logout from the header and from settings. authorized and saved
 * read the live and the stored state; nextStart stands for a new process and awayFor for time
 * spent in the background. ShadowBiometricSensor plays the fingerprint prompt, and StandInServer
 * ends sessions on the provider side.
 */
package it.dorveto.rlgeoapp.presentation.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.repositories.PreferencesRepository
import it.dorveto.rlgeoapp.data.repositories.UserDataRepository
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.host.FreshProcess
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.home.HomeFragment
import it.dorveto.rlgeoapp.presentation.home.SettingsFragment
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import it.dorveto.rlgeoapp.presentation.user.PersonalArea
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.device.ShadowBiometricSensor
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Sign-in, the session saved behind the finger and reloaded at the next start, its expiry, logout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp", shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class], instrumentedPackages = ["net.openid.appauth.browser"])
class LoginTest {

    /**
     * A getter that resolves from Koin on every access, so after nextStart rebuilds the
     * application the current manager is used.
     */
    private val manager get() = KoinJavaComponent.get<AuthenticationManager>(AuthenticationManager::class.java)
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * runBlocking waits for the auth state lookup and reads whether it is authorized.
     */
    private fun authorized() = runBlocking { manager.getAuthState().isAuthorized }

    /**
     * The stored auth state string, or null when no session is saved.
     */
    private fun saved() = app.getSharedPreferences(UserDataRepository.USER_PREFERENCES_NAME, Context.MODE_PRIVATE)
        .getString(UserDataRepository.USER_AUTH_STATE, null)

    /** The dialog on screen that says [message]. */
    private fun dialogSaying(message: Int, vararg args: Any) = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(message, *args) }

    /**
     * Collects the texts of a view tree depth first; every TextView, buttons included, adds its
     * text, and other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /** The next start: the activities are gone, a new process creates the Application again, the launcher starts it. */
    private fun nextStart(main: ActivityController<Activity>): Activity {
        // The activity is torn down, process state is reset and the Application runs onCreate
        // again before the launcher start.
        main.pause().stop().destroy()
        FreshProcess().onSetupApplicationState()
        app.onCreate()
        val next = Host.launch().get()
        // Returns once home is shown and the fingerprint prompt is waiting.
        SignIn.waitUntil { Host.shown(next) is HomeFragment && ShadowBiometricSensor.isWaiting() }
        return next
    }

    /** The user leaves the app for [seconds]; the host never stops the first run's language screen, so the process is told. */
    private fun awayFor(main: ActivityController<Activity>, seconds: Long) {
        // The activity is stopped and the process lifecycle gets ON_STOP, which the host would not
        // send on its own.
        main.pause().stop()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Advances the main looper by seconds of virtual time, so the background timer can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // Waits until the session is no longer authorized and the flow's replay cache holds only
        // true.
        SignIn.waitUntil { !authorized() && manager.authenticationRequiredFlow.replayCache == listOf(true) }
        Thread.sleep(100)
        Host.idle()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        // ON_START goes to the process before the activity restarts, in the reverse order of
        // leaving.
        main.restart().resume()
    }

    @Test
    fun signInShowsTheUserFromTheProvidersToken() {
        val main = SignIn.signIn().get()
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.mapsFragment
        // On the maps tab, the header shows the logout button and hides the login one.
        SignIn.waitUntil { main.findViewById<View>(R.id.esci).isShown && !main.findViewById<View>(R.id.accedi).isShown }
        val user = runBlocking { manager.getUser() }!!
        assertEquals(listOf("Mario", "Rossi", "RSSMRA80A01H501U"), listOf(user.firstName, user.lastName, user.id))
    }

    @Test
    fun theSavedSessionIsEncryptedAndReloadedAfterThePromptAtTheNextStart() {
        val first = SignIn.signIn()
        val token = runBlocking { manager.getAuthState().accessToken }!!
        // The saved string does not contain the token's text before its first dot, which a plain
        // copy of the token would.
        assertFalse(saved()!!.contains(token.substringBefore('.')))
        val main = nextStart(first)
        // After the restart, the session stays locked until the finger is touched.
        assertFalse(authorized())
        ShadowBiometricSensor.touch()
        SignIn.waitUntil { authorized() && "Esci" in Host.visibleTexts(main) }
        val user = runBlocking { manager.getUser() }!!
        // The reloaded user carries the same access token as before the restart.
        assertEquals(listOf("Mario", "Rossi", token), listOf(user.firstName, user.lastName, user.accessToken))
    }

    @Test
    fun aRefusedPromptAtTheNextStartLeavesTheSessionLocked() {
        val main = nextStart(SignIn.signIn())
        // A rejected finger followed by a cancel error must end on the canceled message.
        ShadowBiometricSensor.rejected()
        ShadowBiometricSensor.error(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Annulla")
        SignIn.waitUntil { dialogSaying(R.string.cryptography_authentication_canceled_message) != null }
        assertFalse(authorized())
        assertTrue("Accedi" in Host.visibleTexts(main))
        // The saved session stays in place after a refused prompt.
        assertNotNull(saved())
    }

    @Test
    fun aSavedSessionOlderThanTheRefreshTokenFoundAfterTheBackgroundTimerIsDropped() {
        val main = SignIn.signIn()
        // The stored token timestamp is set to 31 days ago.
        KoinJavaComponent.get<UserDataRepository>(UserDataRepository::class.java).set(
            PreferencesRepository.Key(UserDataRepository.TOKEN_TIMESTAMP), System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31))
        awayFor(main, 301)
        // The main screen's check and the open tab's own check each show the dialog: OK on each, as they come.
        var seen = false
        SignIn.waitUntil {
            // The message is matched with the argument 30; each matching dialog is dismissed with
            // its neutral button, and seen records that at least one was shown.
            dialogSaying(R.string.saved_auth_state_expired_message, 30)?.let { seen = true; it.getButton(AlertDialog.BUTTON_NEUTRAL).performClick() }
            // Done once a dialog has been seen, the activity is finishing and the saved session is
            // gone.
            seen && main.get().isFinishing && saved() == null
        }
    }

    @Test
    fun withoutASavedSessionTheBackgroundTimerLeadsToTheSessionExpiredScreen() {
        // Sign-in without enrolling the finger; cancelling the enrollment leaves nothing saved.
        val main = SignIn.signIn(finger = false)
        ShadowBiometricSensor.error(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Annulla")
        SignIn.waitUntil { dialogSaying(R.string.cryptography_authentication_enrollment_canceled_message) != null }
        assertNull(saved())
        awayFor(main, 301)
        var intent: Intent? = null
        // Looks at the next started intent until one targets SessionExpiredActivity, and keeps it
        // so it can be started.
        SignIn.waitUntil { shadowOf(main.get()).nextStartedActivity?.takeIf { it.component?.className == SessionExpiredActivity::class.java.name }?.also { intent = it } != null }
        val expired = Host.start(intent!!).get()
        assertTrue(Host.visibleTexts(expired).containsAll(listOf(app.getString(R.string.session_expired_title), app.getString(R.string.session_expired_message))))
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun aRecordsCallAnswered401AfterTheProviderEndedTheSessionEndsTheSession() {
        val main = SignIn.signIn().get()
        val records = PersonalArea.open(main, PersonalArea.RECORDS, "Mario Rossi")
        PersonalArea.waitFor(records) { "Certificato vaccinale" in PersonalArea.texts(records) }
        // The provider ends this user's sessions, so the next records call is answered 401.
        StandInServer.revokeSessions(runBlocking { manager.getUser() }!!.id)
        // Tapping the filter makes the records screen call again.
        records.findViewById<View>(R.id.filterAll).performClick()
        SignIn.waitUntil { !authorized() && saved() == null }
        SignIn.waitUntil { main.findViewById<View>(R.id.accedi).isShown && !main.findViewById<View>(R.id.esci).isShown }
    }

    @Test
    fun thePersonsListAnswered401AfterTheProviderEndedTheSessionEndsTheSession() {
        val main = SignIn.signIn().get()
        StandInServer.revokeSessions(runBlocking { manager.getUser() }!!.id)
        // Opening the records row loads the persons list, which is now answered 401.
        PersonalArea.row(main, PersonalArea.RECORDS)
        SignIn.waitUntil { !authorized() && saved() == null }
        SignIn.waitUntil { main.findViewById<View>(R.id.accedi).isShown && !main.findViewById<View>(R.id.esci).isShown }
    }

    @Test
    fun logoutFromTheHeaderEndsTheSessionAndDropsTheSavedOne() {
        val main = SignIn.signIn().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomBar)
        bar.selectedItemId = R.id.mapsFragment
        SignIn.waitUntil { main.findViewById<View>(R.id.esci).isShown }
        main.findViewById<View>(R.id.esci).performClick()
        SignIn.waitUntil { !authorized() && saved() == null }
        // The header turns to "Accedi" on the tab still shown
        SignIn.waitUntil { main.findViewById<View>(R.id.accedi).isShown && !main.findViewById<View>(R.id.esci).isShown }
    }

    @Test
    fun logoutFromSettingsEndsTheSessionAndDropsTheSavedOne() {
        val main = SignIn.signIn().get()
        var row: View? = null
        SignIn.waitUntil {
            val menu = (Host.shown(main) as? SettingsFragment)?.view?.findViewById<RecyclerView>(R.id.servicesMenu)
            // Scans the settings menu's laid-out rows for the first one whose texts include
            // "Esci".
            row = menu?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { "Esci" in texts(it) } }
            row != null
        }
        row!!.performClick()
        SignIn.waitUntil { !authorized() && saved() == null }
        // Signed out, the settings tab shows neither the header's "Esci" nor its own logout row
        SignIn.waitUntil { "Accedi" in Host.visibleTexts(main) && "Esci" !in Host.visibleTexts(main) }
    }
}
