/*
 * Handles a tapped notification by reading the RemoteMessage and stored row id from the intent. It
 * marks that row read on an IO coroutine, then opens the message's "link" data entry in an
 * external browser.
 */
package it.dorveto.rlgeoapp.presentation

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.messaging.RemoteMessage

import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.presentation.notifiche.AppDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class OpenLinkActivity : AppCompatActivity() {
    var notifica: RemoteMessage? = null
    var id: Long? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notifica = intent.getParcelableExtra<RemoteMessage>("notifica")
        // getLongExtra yields -1 when no id was passed, which executeCustomCode treats as nothing
        // to mark.
        id = intent.getLongExtra("id", -1)
        executeCustomCode(notifica!!)
        openBrowser(notifica!!.data["link"])

    }

    private fun executeCustomCode(notifica: RemoteMessage) {
        if (id != null && id!!.toInt() == -1) {
            return
        }
        val notificationDatabase = AppDatabase.getDatabase(applicationContext)

// Quando la notifica viene selezionata (ad esempio al clic)

        CoroutineScope(Dispatchers.IO).launch {
            // The Long id is narrowed to Int for the DAO, and the database call runs off the main
            // thread.
            id?.toInt()
                ?.let { notificationDatabase.notificationDao()
                    .readNotificatios(it) }
        }
    }

    private fun openBrowser(url:String?){
        if (url.isNullOrEmpty()) {
            Timber.d("URL is empty or null: $url")
            return
        }

        openExternalBrowser(url)
    }

}
