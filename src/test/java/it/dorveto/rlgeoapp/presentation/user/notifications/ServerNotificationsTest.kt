/*
 * Covers the notification opt-in, the server's notification list and the registration-token sync
 * in one ordered test, since each step builds on the state the previous one left on the server.
 * The opt-in switch is read back by opening the home item again, which makes a new screen read the
 * setting from the server. newToken makes FirebaseMessaging issue a fresh token and hands it to
 * the messaging service. The service schedules the unique "token_updater" work, whose success
 * savedToken observes through the Koin-held AppDataRepository. The last step checks that a failed
 * sync is retried and leaves the previous token saved.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.repositories.AppDataRepository
import it.dorveto.rlgeoapp.data.repositories.PreferencesRepository
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.notifications.NotificationMessagingService
import it.dorveto.rlgeoapp.presentation.login.ShadowStandInBrowser
import it.dorveto.rlgeoapp.presentation.login.SignIn
import it.dorveto.rlgeoapp.presentation.user.PersonalArea
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import standin.device.ShadowBiometricSensor

/**
 * Jobs 35-37 after the sign-in job: the device's opt-in from the home item "Notifiche del Fascicolo sanitario",
 * read back by a new screen (the same home item opened again); the server's notification list (started with
 * NotificationsListActivity.newIntent: no item of the app opens it), newest first, a row's tap showing what that
 * notification carried; the token sync that the messaging service
 * schedules on a new token (WorkManager started by the manifest's start-up provider, as on a device), and its retry
 * when the server no longer holds the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp", shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class], instrumentedPackages = ["net.openid.appauth.browser"])
class ServerNotificationsTest {
    /**
     * A getter, so each access returns the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * findViewById returns null until the switch exists, which the wait below tolerates.
     */
    private fun switch(a: Activity) = a.findViewById<CompoundButton>(R.id.notificationSwitch)

    /** Waits until the screen shows the setting read from (or sent to) the server. */
    private fun shows(a: Activity, on: Boolean) {
        // The label expected for the wanted state.
        val text = a.getString(if (on) R.string.notifications_checkbox_text_on else R.string.notifications_checkbox_text_off)
        // Both label and checked state must match the wanted state before the wait ends.
        SignIn.waitUntil { switch(a)?.text == text && switch(a).isChecked == on }
    }

    /** The home item opened again: a new screen that reads the setting from the server. */
    private fun reopened(main: Activity): Activity = main.also { PersonalArea.row(it, "Notifiche del Fascicolo sanitario") }

    /** The platform makes a new registration token and hands it to the app's messaging service. */
    private fun newToken(): String {
        val messaging = FirebaseMessaging.getInstance()
        // Deleting the current token makes the next token request return a new one.
        messaging.deleteToken()
        // The new token goes to a freshly created service's onNewToken, as the platform would pass
        // it, and is then returned for comparison.
        return messaging.token.result.also { Robolectric.buildService(NotificationMessagingService::class.java).create().get().onNewToken(it) }
    }

    /**
     * The device's part for WorkManager: the app runs in the process its manifest names (the scheduler works in that
     * one only); the host's device is on a validated network (what a CONNECTED constraint needs from API 26).
     */
    private fun online() {
        // Names the current process as the manifest's, which is the process the scheduler works
        // in.
        ShadowApplication.setProcessName(app.applicationInfo.processName)
    }

    /**
     * single() fails unless exactly one work entry exists under the unique name.
     */
    private fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("token_updater").get().single()

    /**
     * Reads the token the sync stored under TOKEN_KEY, through the repository Koin holds.
     */
    private fun savedToken() = GlobalContext.get().get<AppDataRepository>().get(PreferencesRepository.Key<String>(AppDataRepository.TOKEN_KEY))

    @Test
    fun theOptInIsKeptTheListJoinsAndANewTokenKeepsTheOptIn() {
        // Runs before sign-in, so the process name is set before any work is scheduled.
        online()
        val main = SignIn.signIn().get()
        val first = newToken() // the installation's first token: nothing to replace, only saved
        // The first sync has finished once the token is saved.
        SignIn.waitUntil { savedToken() == first }

        // A new screen shows the server's starting value: off.
        shows(reopened(main), false)
        switch(main).performClick()
        // Waits until the screen shows the setting sent to the server.
        shows(main, true)
        // Reading again from the server confirms it kept the opt-in.
        shows(reopened(main), true)

        val list = Host.start(NotificationsListActivity.newIntent(app)).get()
        // Rows are read only while the list is shown; otherwise the result is empty.
        fun rows() = list.findViewById<RecyclerView>(R.id.content)?.takeIf { it.isShown }?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: listOf()
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        // The server holds two notifications for this device.
        SignIn.waitUntil { rows().size == 2 }
        // Newest first: title, description and date per row.
        assertEquals(listOf(
            listOf("Nuovo referto nel Fascicolo", "Il referto di laboratorio del 5 ottobre è disponibile.", "2026-10-06"),
            listOf("Consenso aggiornato", "Il consenso alla consultazione del Fascicolo è stato registrato.", "2026-09-12")
        ), rows().map { row -> listOf(R.id.title, R.id.description, R.id.date).map { text(row, it) } })
        // With rows present, the placeholder stays hidden.
        assertEquals(false, list.findViewById<View>(R.id.placeholder).isShown)
        Host.tapText(list, "Consenso aggiornato")
        // The tap records the intent for the notification's detail screen, which is then started
        // so its rows can be read.
        val data = Host.start(shadowOf(list).nextStartedActivity).get().findViewById<RecyclerView>(R.id.dataList)
        SignIn.waitUntil { data.childCount == 2 }
        // The tapped notification's data, in the order sent.
        assertEquals(listOf("tipo" to "consenso", "link" to "https://mobile.example/fse/consensi"), (0 until data.childCount).map { i ->
            data.getChildAt(i).let { it.findViewById<TextView>(R.id.label).text.toString() to it.findViewById<TextView>(R.id.value).text.toString() } })

        val second = newToken()
        // The sync replaced the saved token with the new one.
        SignIn.waitUntil { savedToken() == second }
        val again = reopened(main) // the server finds the opt-in under the new token
        shows(again, true)
        switch(again).performClick()
        // Turning the switch off under the new token reaches the server too.
        shows(again, false)
        shows(reopened(main), false)

        // The server holds this device no more: the new token's sync fails, WorkManager retries, the saved token stays
        newToken()
        // One failed attempt leaves the work enqueued for a retry; the saved token is not
        // replaced.
        SignIn.waitUntil { work().runAttemptCount == 1 && work().state == WorkInfo.State.ENQUEUED }
        assertEquals(second, savedToken())
    }
}
