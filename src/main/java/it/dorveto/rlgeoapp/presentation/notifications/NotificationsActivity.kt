/*
 * Shows the key/value data of one Notification as a list. newIntent packs the notification into an
 * intent extra, and extractData reads it back into pairs for NotificationsAdapter, both on
 * creation and when a new intent reaches a running instance.
 */
package it.dorveto.rlgeoapp.presentation.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.databinding.ActivityNotificationsBinding
import it.dorveto.rlgeoapp.domain.models.Notification

class NotificationsActivity : AppCompatActivity() {

    private var binding: ActivityNotificationsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = extractData(intent)

        with(ActivityNotificationsBinding.inflate(layoutInflater)) {
            // Kept in a field so onNewIntent can swap the adapter later; it stays null until this
            // line runs.
            binding = this
            setContentView(root)

            topBar.let {
                setSupportActionBar(it)
                supportActionBar?.setDisplayShowHomeEnabled(true)
                it.setNavigationOnClickListener {
                    ActivityCompat.finishAfterTransition(this@NotificationsActivity)
                }
            }

            dataList.adapter = NotificationsAdapter(data)
            dataList.layoutManager = LinearLayoutManager(this@NotificationsActivity)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val data = extractData(intent)
        // Only the adapter is replaced; the toolbar and the layout manager set in onCreate stay in
        // place.
        binding?.dataList?.adapter = NotificationsAdapter(data)
    }

    /**
     * A null intent, a missing extra or an extra of another type yields an empty list, so the
     * screen shows no rows instead of failing.
     */
    private fun extractData(intent: Intent?) = arrayListOf<Pair<String, String>>().apply {
        (intent?.getParcelableExtra("notification") as? Notification)?.let { notification ->
            notification.data.forEach { add(Pair(it.key, it.value)) }
        }
    }.toList()

    companion object {
        private val TAG = NotificationsActivity::class.java.toString()

        @JvmStatic
        fun newIntent(context: Context, notification: Notification) =
            Intent(context, NotificationsActivity::class.java).apply {
                // This key must match the one extractData reads, or the screen opens empty.
                putExtra("notification", notification)
            }
    }
}
