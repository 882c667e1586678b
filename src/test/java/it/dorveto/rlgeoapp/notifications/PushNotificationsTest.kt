package it.dorveto.rlgeoapp.notifications

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.notifiche.AppDatabase
import it.dorveto.rlgeoapp.presentation.notifiche.ImpostazioniNotificheFragment
import it.dorveto.rlgeoapp.presentation.notifiche.TopicFragment
import it.dorveto.rlgeoapp.presentation.splash.SplashFragment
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
 * Jobs 32-34: pushes handed to the app's messaging service as the platform does; the inbox by topic and the topic
 * settings, reached from the launcher (a returning user, Italian chosen before) and opened with the transactions the
 * home items make (HomeSectionFragment: MESSAGGI_NOTIZIE_AVVISI, MESSAGGI_NOTIZIE_AVVISI_IMPOSTAZIONI); then the
 * language changed as a user does it (Settings > Lingua, English on the language screen).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PushNotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getDatabase(app).notificationDao()
    private val locale = LanguageUtils.getLocale()

    @Before
    fun setUp() { Host.startServer(); thread { AppDatabase.getDatabase(app).clearAllTables() }.join() }

    /** The language screen changes the app-wide language: put back what other tests start with. */
    @After
    fun tearDown() = LanguageUtils::class.java.getDeclaredField("locale").run { isAccessible = true; set(null, locale); Locale.setDefault(locale) }

    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(NotificationMessagingService::class.java)
        .create().get().onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    private fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun rows(a: Activity, id: Int): List<View> = a.findViewById<RecyclerView>(id)?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: listOf()

    private fun row(a: Activity, list: Int, text: String) = rows(a, list).single { v -> v.findViewById<TextView>(R.id.label).let { it?.text == text } || v.findViewById<TextView>(R.id.title)?.text == text }

    /** A returning user (Italian chosen before) starts the app; once the splash has gone on, [f] is opened. */
    private fun homeThenOpen(f: Fragment): FragmentActivity {
        app.getSharedPreferences("AppSettings", 0).edit().putString("Language", "it").commit()
        val main = Host.launch().get() as FragmentActivity
        Host.waitUntil { Host.shown(main) !is SplashFragment }
        main.supportFragmentManager.beginTransaction().replace(R.id.navHostFragment, f).addToBackStack(null).commit()
        return main
    }

    @Test
    fun aPushIsStoredShownAndItsTapOpensTheLinkAndMarksItRead() {
        MainActivity.instance = null // the process was started for the push: no screen of the app is open
        push("title" to "Referto disponibile", "body" to "Un nuovo referto", "link" to "https://mobile.example/referto", "topic" to "Generic")
        val shown = notifications().single()
        assertEquals("Referto disponibile", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Un nuovo referto", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(1, runBlocking { dao.countByTopic("Generic").first() })

        val open = Host.start(shadowOf(shown.contentIntent).savedIntent).get()
        val browser = shadowOf(open).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://mobile.example/referto", browser.action to browser.dataString)
        Host.waitUntil { runBlocking { dao.count().first() } == 0 }
    }

    @Test
    fun aPushWithoutLinkHasNoTapActionAndOneWithoutDataIsIgnored() {
        push()
        assertEquals(0, notifications().size)
        push("title" to "Avviso", "body" to "Senza collegamento")
        assertNull(notifications().single().contentIntent)
        assertEquals("Generic", runBlocking { dao.getAllNotifications().first() }.single().topic)
    }

    @Test
    fun theInboxCountsUnreadByTopicAndOpeningAMessageMarksItRead() {
        push("title" to "Giubileo: orari", "link" to "https://mobile.example/giubileo", "topic" to "Giubileo_2025")
        push("title" to "Giubileo: presidi", "link" to "https://mobile.example/presidi", "topic" to "Giubileo_2025")
        app.getSharedPreferences("subscribedTopics", 0).edit().putStringSet("subscribedTopics", setOf("Generic", "Giubileo_2025", "Campagne")).commit()
        val main = homeThenOpen(TopicFragment.newInstance(LocalizedText.dontTranslate("Messaggi")))
        fun badge() = row(main, R.id.topicList, "Giubileo_2025").findViewById<TextView>(R.id.badge).takeIf { it.isShown }?.text
        Host.waitUntil { rows(main, R.id.topicList).size == 3 && badge() == "2" }
        row(main, R.id.topicList, "Giubileo_2025").performClick()
        Host.waitUntil { rows(main, R.id.listaNotifiche).size == 2 }
        assertEquals("Giubileo 2025", main.findViewById<TextView>(R.id.notifiche_title).text.toString())
        row(main, R.id.listaNotifiche, "Giubileo: presidi").performClick()
        Host.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("https://mobile.example/presidi", shadowOf(main).nextStartedActivity.dataString)
        Host.waitUntil { rows(main, R.id.listaNotifiche).count { it.findViewById<View>(R.id.busta).isShown } == 1 }
        main.supportFragmentManager.popBackStack()
        Host.waitUntil { rows(main, R.id.topicList).size == 3 && badge() == "1" }
    }

    @Test
    fun topicsChosenAreKeptAndSubscribedForTheLanguage() {
        val main = homeThenOpen(ImpostazioniNotificheFragment.newInstance())
        val messaging = FirebaseMessaging.getInstance()
        Host.waitUntil { rows(main, R.id.listaTopics).size == 3 }
        row(main, R.id.listaTopics, "Generale").performClick()
        row(main, R.id.listaTopics, "Campagne").performClick()
        main.findViewById<View>(R.id.salva).performClick()
        Host.waitUntil { messaging.subscribedTopics == setOf("Generic-it", "Campagne-it") }
        val prefs = app.getSharedPreferences("subscribedTopics", 0)
        assertEquals(setOf("Generic", "Campagne"), prefs.getStringSet("subscribedTopics", null))

        // Again after a language change: Settings > Lingua, English chosen on the language screen
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.settingsFragment
        Host.waitUntil { "Lingua" in Host.visibleTexts(main) }
        Host.tapText(main, "Lingua")
        val language = Host.start(shadowOf(main).nextStartedActivity).get()
        language.findViewById<View>(R.id.english_language_selection_button).performClick()
        Host.waitUntil { prefs.getStringSet("subscribedTopics", null) != null } // saved once the calls are done
        assertEquals(setOf("Generic-en", "Campagne-en"), messaging.subscribedTopics)
        assertEquals(setOf("Generic", "Campagne"), prefs.getStringSet("subscribedTopics", null))
    }
}
