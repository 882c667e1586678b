/*
 * Holds one vaccine's id and name and writes them to, and rebuilds them from, an Android Parcel.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A vaccine (service) of the covid campaign catalogue.
 */
data class CovidVaccineType(
    val id: String,
    val name: String
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * id is written first, then name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    /**
     * Reads the two strings in the order writeToParcel writes them.
     */
    companion object CREATOR : Parcelable.Creator<CovidVaccineType> {
        override fun createFromParcel(parcel: Parcel): CovidVaccineType {
            // The !! make a parcel holding a null string fail with a NullPointerException rather
            // than build an object with null fields.
            return CovidVaccineType(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CovidVaccineType?> {
            return arrayOfNulls(size)
        }
    }
}
