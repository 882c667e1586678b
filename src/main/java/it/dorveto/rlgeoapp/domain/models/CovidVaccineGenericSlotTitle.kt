/*
 * A list header row that carries only a date string and parcels it as that single string.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidVaccineGenericSlotTitle(val date: String) : CovidVaccineGenericSlot() {
    /**
     * The !! throws if the parcel held a null string, so date must be written non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets Android rebuild titles, and arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CovidVaccineGenericSlotTitle> {
        override fun createFromParcel(parcel: Parcel): CovidVaccineGenericSlotTitle {
            return CovidVaccineGenericSlotTitle(parcel)
        }

        override fun newArray(size: Int): Array<CovidVaccineGenericSlotTitle?> {
            return arrayOfNulls(size)
        }
    }
}
