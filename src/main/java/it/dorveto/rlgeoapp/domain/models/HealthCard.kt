/*
 * Holds a health card's number and date as strings and makes them Parcelable. Both values are
 * written and read in the same order. The reading constructor asserts each string is non-null, so
 * a null string in the parcel throws on restore.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class HealthCard(
    val number: String,
    val date: String,
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthCard> {
        override fun createFromParcel(parcel: Parcel): HealthCard {
            return HealthCard(parcel)
        }

        override fun newArray(size: Int): Array<HealthCard?> {
            return arrayOfNulls(size)
        }
    }

}
