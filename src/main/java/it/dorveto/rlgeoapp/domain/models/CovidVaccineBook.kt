/*
 * Wraps an admission code and a patient id, writing them to a Parcel as two strings and reading
 * them back in that order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidVaccineBook(val admissionCode: String, val patientId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(admissionCode)
        parcel.writeString(patientId)
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccineBook> {
        /**
         * A null string read back fails at !! with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): CovidVaccineBook {
            return CovidVaccineBook(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CovidVaccineBook?> {
            return arrayOfNulls(size)
        }
    }
}
