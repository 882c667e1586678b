/*
 * A date heading entry in the slot list that carries only its date string through a Parcel.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class AvailableSlotTitle(
    val date: String
) : AvailableSlot() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The date is the only field, and createFromParcel reads it back with a non-null
        // assertion.
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableSlotTitle> {
        override fun createFromParcel(parcel: Parcel): AvailableSlotTitle {
            return AvailableSlotTitle(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AvailableSlotTitle?> {
            return arrayOfNulls(size)
        }
    }
}
