/*
 * Checks that NotificationsActivity turns a Notification's map into one list row per entry, each
 * showing the key as label and the value as value, in the map's order. Handing a new intent to the
 * running activity must replace those rows. The activity is built with Robolectric and set up
 * through to its visible state, and rows() reads each row's label and value back as pairs.
 */
package it.dorveto.rlgeoapp.presentation.notifications

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.Notification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The screen that shows what a push notification carried: one row per key/value pair, in the order sent; a new
 * notification reaching the open screen replaces the rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsActivityTest {

    private fun rows(list: RecyclerView): List<Pair<String, String>> {
        // Forces a measure and layout pass so the RecyclerView creates a child view for each
        // adapter item; 1080x1920 is tall enough for the few rows used here.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.requireViewById<TextView>(R.id.label).text.toString() to row.requireViewById<TextView>(R.id.value).text.toString()
        }
    }

    @Test
    fun showsTheNotificationDataInOrderAndReplacesItOnANewOne() {
        val context = RuntimeEnvironment.getApplication()
        // linkedMapOf keeps insertion order, so title, topic, link is the order the rows must
        // keep.
        val first = Notification(linkedMapOf("title" to "Referto pronto", "topic" to "fse", "link" to "https://example.org/r"))
        val controller = Robolectric.buildActivity(
            NotificationsActivity::class.java, NotificationsActivity.newIntent(context, first)
        ).setup()
        val list = controller.get().requireViewById<RecyclerView>(R.id.dataList)

        assertEquals(listOf("title" to "Referto pronto", "topic" to "fse", "link" to "https://example.org/r"), rows(list))

        // Delivers the intent to the same activity instance, so the list fetched earlier is reused
        // and must now show only the new notification's single entry.
        controller.newIntent(NotificationsActivity.newIntent(context, Notification(mapOf("body" to "Promemoria"))))
        assertEquals(listOf("body" to "Promemoria"), rows(list))
    }

    @Test
    fun anIntentWithoutANotificationShowsNoRows() {
        val controller = Robolectric.buildActivity(NotificationsActivity::class.java).setup()
        // The adapter must exist even without extras: a null adapter gives null here and fails
        // against 0.
        assertEquals(0, controller.get().requireViewById<RecyclerView>(R.id.dataList).adapter?.itemCount)
    }
}
