/*
 * Parcels a string-to-string map as an entry count followed by alternating key and value strings.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Notification(val data: Map<String, String>) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.entries.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Notification {
            val size = parcel.readInt()
            // LinkedHashMap keeps entries in parcel order. The cast to Map<String, String> is
            // unchecked, so nulls read from the parcel are not rejected here.
            val data = LinkedHashMap<String?, String?>(size)
            repeat(size) {
                data[parcel.readString()] = parcel.readString()
            }
            return Notification(data as Map<String, String>)
        }

        override fun newArray(size: Int) = arrayOfNulls<Notification>(size)
    }
}
