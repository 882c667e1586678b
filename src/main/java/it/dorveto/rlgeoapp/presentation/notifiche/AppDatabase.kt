/*
 * Room database holding NotificationEntity rows and exposing them through NotificationDao;
 * getDatabase builds it lazily and caches it in a volatile companion field.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [NotificationEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {


    abstract fun notificationDao(): NotificationDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context so the cached database keeps no Activity alive; the
                // data is stored under the name notifications_db.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "notifications_db"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
