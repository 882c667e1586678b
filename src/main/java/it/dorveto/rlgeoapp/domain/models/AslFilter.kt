/*
 * Models a selectable filter with an id and a display name that can be sent through a Parcel.
 * Equality and hashing depend on the id alone.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class AslFilter(val id: String, val name: String) : Parcelable {

    /**
     * Lowercases the whole name and then uppercases only its first character, so "NORD OVEST"
     * becomes "Nord ovest".
     */
    override fun toString(): String {
        return name.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
    }

    /**
     * Two filters with the same id but different names are equal, which matches hashCode and makes
     * sets and maps keep one entry per id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AslFilter) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AslFilter> {
        override fun createFromParcel(parcel: Parcel): AslFilter {
            return AslFilter(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AslFilter?> {
            return arrayOfNulls(size)
        }
    }
}
