/*
 * Room row for `notifica`; an id of 0 lets Room generate the key, and `timestamp` lives in column
 * `srvTimestamp`.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

@androidx.room.Entity(tableName = "notifica")
data class NotificationEntity (
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val title:String,
    val link:String,
    val message: String,
    val read: Boolean=false,
    val topic:String,

    @ColumnInfo(name = "srvTimestamp")
    val timestamp: Long,
)
