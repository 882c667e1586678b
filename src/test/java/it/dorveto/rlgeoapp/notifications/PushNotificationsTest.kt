/*
 * Robolectric tests that hand data messages straight to NotificationMessagingService, then check
 * the tray through the shadow NotificationManager, the stored rows through the notification DAO,
 * and the inbox and topic screens through taps. Before each test the host server starts and every
 * table is emptied. After each test the LanguageUtils locale is written back by reflection,
 * because the language test changes it for the whole app. The list helpers read only the rows a
 * RecyclerView has laid out as child views, and each tap is a real down and up event at the centre
 * of the view.
 */
package it.dorveto.rlgeoapp.notifications

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.notifiche.AppDatabase
import it.dorveto.rlgeoapp.presentation.notifiche.ImpostazioniNotificheFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.LanguageUtils
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Jobs 32-34: pushes handed to the app's messaging service as the platform does; the inbox by topic (home item
 * "Messaggi, notizie e avvisi") and the topic settings (Settings > "Argomenti di messaggi e avvisi"), reached from the
 * start of a new user (the first run subscribes the three topics in Italian), with taps where a finger lands; then the
 * language changed as a user does it (Settings > Lingua, English on the language screen).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PushNotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched again on every use; every test reads the same database that setUp emptied.
     */
    private val dao get() = AppDatabase.getDatabase(app).notificationDao()
    /**
     * Read when the test instance is built, before any test changes the language; tearDown puts
     * this value back.
     */
    private val locale = LanguageUtils.getLocale()

    /**
     * clearAllTables runs on another thread because Room refuses it on the main thread. join keeps
     * the test from starting before the tables are empty.
     */
    @Before
    fun setUp() { Host.startServer(); thread { AppDatabase.getDatabase(app).clearAllTables() }.join() }

    /** The language screen changes the app-wide language: put back what other tests start with. */
    @After
    fun tearDown() = LanguageUtils::class.java.getDeclaredField("locale").run { isAccessible = true; set(null, locale); Locale.setDefault(locale) }

    /**
     * A new service instance is built and created for each push, and onMessageReceived receives a
     * RemoteMessage whose data is the given string pairs. With no pairs the bundle is empty.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(NotificationMessagingService::class.java)
        .create().get().onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    /**
     * Only the notifications still posted in the tray, so a notification replaced by a newer one
     * is no longer counted.
     */
    private fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Gives the attached child views, not the adapter's items, so rows that are not laid out are
     * missing; a missing list gives an empty list.
     */
    private fun rows(a: Activity, id: Int): List<View> = a.findViewById<RecyclerView>(id)?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: listOf()

    /**
     * Matches a row on either its label or its title text; single fails when no row matches or
     * when more than one does.
     */
    private fun row(a: Activity, list: Int, text: String) = rows(a, list).single { v -> v.findViewById<TextView>(R.id.label).let { it?.text == text } || v.findViewById<TextView>(R.id.title)?.text == text }

    /** A new user's start to the home; returns once the first run has subscribed the three topics. */
    private fun home(): FragmentActivity {
        val main = Host.toHome().get() as FragmentActivity
        // The first run saves the subscribed topics under this preferences key; three entries mean
        // all three topics are done.
        Host.waitUntil { app.getSharedPreferences("subscribedTopics", 0).getStringSet("subscribedTopics", null)?.size == 3 }
        return main
    }

    /** A finger's tap on the middle of [v]: down and up at that point of the window, which hands them to the view under it. */
    private fun tap(a: Activity, v: View) {
        // The view's top-left corner in window coordinates; a view at (10, 200) that is 100 by 40
        // px is tapped at (60, 220).
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Both events share one time and go through the activity, so the window's hit testing
            // picks the view under the point; each event is recycled once it has been sent.
            MotionEvent.obtain(time, time, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0).let { a.dispatchTouchEvent(it); it.recycle() }
        // Lets the click and whatever it posts run before the caller checks the result.
        Host.idle()
    }

    @Test
    fun pushesAreStoredTheLastIsShownAndItsTapOpensItsLinkAndMarksItRead() {
        MainActivity.instance = null // the process was started for the push: no screen of the app is open
        push("title" to "Referto disponibile", "body" to "Un nuovo referto", "link" to "https://mobile.example/referto", "topic" to "Generic")
        push("title" to "Vaccino antinfluenzale", "body" to "Prenota il richiamo", "link" to "https://mobile.example/vaccino", "topic" to "Campagne")
        // Two pushes leave a single notification, and it carries the second message's title and
        // text.
        val shown = notifications().single() // each message replaces the one before in the tray
        assertEquals("Vaccino antinfluenzale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Prenota il richiamo", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Both messages are stored, even though the tray shows only one.
        assertEquals(2, runBlocking { dao.count().first() })

        // Starts the intent saved inside the notification's PendingIntent, as a tap on the tray
        // would.
        val open = Host.start(shadowOf(shown.contentIntent).savedIntent).get()
        val browser = shadowOf(open).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://mobile.example/vaccino", browser.action to browser.dataString)
        // Opening the Campagne message brings its count to 0, while the untapped Generic message
        // still counts 1.
        Host.waitUntil { runBlocking { dao.countByTopic("Campagne").first() } == 0 }
        assertEquals(1, runBlocking { dao.countByTopic("Generic").first() })
    }

    @Test
    fun aPushWithoutLinkHasNoTapActionAndOneWithoutDataIsIgnored() {
        // An empty data bundle posts nothing.
        push()
        assertEquals(0, notifications().size)
        push("title" to "Avviso", "body" to "Senza collegamento")
        // A message with no link is still shown, but without a content intent.
        assertNull(notifications().single().contentIntent)
        // A message with no topic is stored under "Generic".
        assertEquals("Generic", runBlocking { dao.getAllNotifications().first() }.single().topic)
    }

    @Test
    fun theInboxCountsUnreadByTopicAndOpeningAMessageMarksItRead() {
        // Both pushes arrive before the home screen exists, so the inbox has to show them from the
        // database.
        push("title" to "Giubileo: orari", "link" to "https://mobile.example/giubileo", "topic" to "Giubileo_2025")
        push("title" to "Giubileo: presidi", "link" to "https://mobile.example/presidi", "topic" to "Giubileo_2025")
        val main = home()
        Host.tapText(main, "Messaggi, notizie e avvisi")
        // The badge text, or null while the badge is hidden.
        fun badge() = row(main, R.id.topicList, "Giubileo 2025").findViewById<TextView>(R.id.badge).takeIf { it.isShown }?.text
        Host.waitUntil { rows(main, R.id.topicList).size == 3 && badge() == "2" }
        // Stored topic keys are shown with Italian labels: "Generic" as "Generale" and
        // "Giubileo_2025" as "Giubileo 2025".
        assertEquals(setOf("Generale", "Giubileo 2025", "Campagne"), rows(main, R.id.topicList).map { it.findViewById<TextView>(R.id.label).text.toString() }.toSet())
        Host.tapText(main, "Giubileo 2025")
        Host.waitUntil { rows(main, R.id.listaNotifiche).size == 2 }
        assertEquals("Giubileo 2025", main.findViewById<TextView>(R.id.notifiche_title).text.toString())
        // An unread row is one whose envelope icon is shown, has a drawable and has been laid out
        // with a width greater than 0.
        fun unread() = rows(main, R.id.listaNotifiche).map { it.findViewById<ImageView>(R.id.busta) }.filter { it.isShown && it.drawable != null && it.width > 0 }
        assertEquals(2, unread().size)
        Host.tapText(main, "Giubileo: presidi")
        // Waits for the browser intent that opening the message starts.
        Host.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("https://mobile.example/presidi", shadowOf(main).nextStartedActivity.dataString)
        Host.waitUntil { unread().size == 1 }
        // Keeps the message list to check, after leaving it, that it does not follow new pushes.
        val left = main.findViewById<RecyclerView>(R.id.listaNotifiche)
        main.onBackPressed()
        // Back on the topic list, the badge drops from 2 to 1 for the message that was opened.
        Host.waitUntil { rows(main, R.id.topicList).size == 3 && badge() == "1" }
        push("title" to "Giubileo: navette", "link" to "https://mobile.example/navette", "topic" to "Giubileo_2025")
        Host.waitUntil { badge() == "2" }
        // Gives the old list about 250 ms and five idle passes to pick up the new push, if it were
        // still observing.
        repeat(5) { Thread.sleep(50); Host.idle() }
        assertEquals("the list left behind is no longer updated", 2, left.adapter?.itemCount)
        Host.tapText(main, app.getString(R.string.link_impostazioni_notifiche))
        Host.waitUntil { Host.shown(main) is ImpostazioniNotificheFragment }
    }

    @Test
    fun topicsChosenAreKeptAndSubscribedForTheLanguage() {
        val main = home()
        val messaging = FirebaseMessaging.getInstance()
        // Each subscribed topic carries the language as a suffix, "-it" on the first run.
        assertEquals(setOf("Generic-it", "Giubileo_2025-it", "Campagne-it"), messaging.subscribedTopics)
        Host.tapInTab(main, R.id.settingsFragment, "Argomenti di messaggi e avvisi")
        Host.waitUntil { rows(main, R.id.listaTopics).size == 3 }
        fun box(label: String) = row(main, R.id.listaTopics, label).findViewById<CheckBox>(R.id.checkBox)
        tap(main, box("Giubileo 2025"))
        tap(main, box("Generale"))
        // Each box was tapped once and only Campagne stays checked, so all three boxes started
        // checked.
        assertEquals(listOf(false, false, true), listOf("Giubileo 2025", "Generale", "Campagne").map { box(it).isChecked })
        main.findViewById<View>(R.id.salva).performClick()
        // Saving unsubscribes the two unchecked topics; only Campagne stays subscribed.
        Host.waitUntil { messaging.subscribedTopics == setOf("Campagne-it") }
        val prefs = app.getSharedPreferences("subscribedTopics", 0)
        // The preferences keep topic names without the language suffix.
        assertEquals(setOf("Campagne"), prefs.getStringSet("subscribedTopics", null))

        // Again after a language change: Settings > Lingua, English chosen on the language screen
        Host.tapInTab(main, R.id.settingsFragment, "Lingua")
        // The language screen is its own activity, started here from the intent the Lingua item
        // sent.
        val language = Host.start(shadowOf(main).nextStartedActivity).get()
        language.findViewById<View>(R.id.english_language_selection_button).performClick()
        Host.waitUntil { prefs.getStringSet("subscribedTopics", null) != null } // saved once the calls are done
        // After the change the same topic is subscribed with the "-en" suffix, and the saved names
        // do not change.
        assertEquals(setOf("Campagne-en"), messaging.subscribedTopics)
        assertEquals(setOf("Campagne"), prefs.getStringSet("subscribedTopics", null))
    }
}
