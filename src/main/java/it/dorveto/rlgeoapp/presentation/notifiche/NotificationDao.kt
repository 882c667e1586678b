/*
 * Room data access for the `notifica` table. List and count queries return Flows that emit again
 * whenever the table changes, newest first by server timestamp.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {

    @Insert
    suspend fun insertNotification(notification: NotificationEntity):Long

    @Query("SELECT * FROM notifica ORDER BY srvTimestamp DESC")
    fun getAllNotifications(): Flow<List<NotificationEntity>>

    /**
     * Room stores Boolean as an integer, so unread rows match `read=0`.
     */
    @Query("SELECT count(*) FROM notifica where read=0")
    fun count(): Flow<Int>

    @Query("SELECT count(*) FROM notifica where read=0 and topic=:topic")
    fun countByTopic(topic:String): Flow<Int>

    @Query("SELECT * FROM notifica where topic=:topic ORDER BY srvTimestamp DESC")
    fun getByTopic(topic:String): Flow<List<NotificationEntity>>

    /**
     * An id that matches no row updates nothing and raises no error.
     */
    @Query("UPDATE notifica SET read = 1 WHERE id = :notificationId")
    suspend fun readNotificatios(notificationId:Int)


}
