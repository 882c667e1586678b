/*
 * Bundles a title, description, optional date and a Notification into one Parcelable value. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, and the nested
 * Notification comes last through its own CREATOR.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ExtendedNotification(
    val title: String,
    val description: String,
    val date: Date?,
    val notification: Notification
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Date?,
            Notification.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // The date is written as a Serializable, so a null date is stored as null and read back as
        // null.
        parcel.writeSerializable(date)
        notification.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtendedNotification> {
        override fun createFromParcel(parcel: Parcel): ExtendedNotification {
            return ExtendedNotification(parcel)
        }

        override fun newArray(size: Int): Array<ExtendedNotification?> {
            return arrayOfNulls(size)
        }
    }

}
