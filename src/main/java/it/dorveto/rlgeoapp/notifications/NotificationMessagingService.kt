/*
 * Handles Firebase Cloud Messaging pushes. Each message with a data payload is saved as a
 * NotificationEntity in AppDatabase and shown as a notification whose tap opens OpenLinkActivity.
 * A token refresh only schedules TokenUpdaterWorker. On Android 8 and later,
 * createNotificationChannel must run before messages arrive, because the builder posts to the same
 * channel id.
 */
package it.dorveto.rlgeoapp.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.presentation.OpenLinkActivity
import it.dorveto.rlgeoapp.presentation.notifiche.AppDatabase
import it.dorveto.rlgeoapp.presentation.notifiche.NotificationEntity
import it.dorveto.rlgeoapp.workers.TokenUpdaterWorker
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class NotificationMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Messages with an empty data map are neither stored nor shown by this method.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.tag(TAG).d("Message data payload: ${remoteMessage.data}")

            val customPayload: MutableMap<String, String> = mutableMapOf()

            remoteMessage.data.forEach { (key: String, value: String) ->
                customPayload[key] = value
            }

            val db: AppDatabase = AppDatabase.getDatabase(applicationContext)

            var newId: Long? = null
            // runBlocking waits for the suspend insert, so the returned row id is known before it
            // goes into the intent. A missing field is stored as an empty string, and a missing
            // topic as "Generic".
            runBlocking {
                newId = db.notificationDao().insertNotification(
                    NotificationEntity(
                        0,
                        remoteMessage.data["title"] ?: "",
                        remoteMessage.data["link"] ?: "",
                        remoteMessage.data["body"] ?: "",
                        false,
                        remoteMessage.data["topic"] ?: "Generic",
                        System.currentTimeMillis()
                    )
                )
            }

            val notificationManager = NotificationManagerCompat.from(applicationContext)

            val link = remoteMessage.data["link"]
            // The whole RemoteMessage goes in the "notifica" extra, and the new row id goes under
            // "id".
            val intent = Intent(applicationContext, OpenLinkActivity::class.java)
                .putExtra("notifica", remoteMessage)
                .putExtra("id", newId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
            // replaced by those of the latest message. FLAG_IMMUTABLE stops whoever holds it from
            // changing them.
            val pending: PendingIntent = PendingIntent
                .getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            // Title and body fall back to the default strings only when the key is missing, so an
            // empty value is shown as is. VISIBILITY_SECRET hides the notification on the lock
            // screen.
            val builder = NotificationCompat.Builder(applicationContext, getString(R.string.notification_channel_id))
                .setContentTitle(remoteMessage.data["title"] ?: getString(R.string.default_notification_title))
                .setContentText(remoteMessage.data["body"] ?: getString(R.string.default_notification_message))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

            // Only a non-empty link makes the notification tappable.
            if(!link.isNullOrEmpty()) builder.setContentIntent(pending)

            // Because NOTIFICATION_ID is fixed, each new message replaces the notification already
            // shown instead of adding another.
            notificationManager.notify(NOTIFICATION_ID, builder.build())
        }
    }

    override fun onNewToken(token: String) {
        Timber.tag(TAG).d("New token generated")

        TokenUpdaterWorker.scheduleWork(applicationContext)
    }

    companion object {
        private val TAG: String = NotificationMessagingService::class.java.toString()

        private const val NOTIFICATION_ID = 1
        const val NOTIFICATION_EXTRA_KEY = "notification"


        /**
         * Notification channels exist only from Android 8 (O), so older versions skip this step.
         * Creating a channel whose id already exists does not duplicate it, so this can be called
         * on every start.
         */
        fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    context.getString(R.string.notification_channel_id),
                    context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                context.getSystemService(Context.NOTIFICATION_SERVICE).let {
                    it as NotificationManager
                }.createNotificationChannel(
                    channel
                )
            }
        }
    }

}
