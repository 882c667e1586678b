/*
 * Holds a person's fiscal number, names, type and owner flag, and copies them into and out of a
 * Parcel. Both directions use the same field order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Authorization(
    val fiscalNumber: String,
    val firstName: String,
    val lastName: String,
    val type: String,
    val owner: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fiscalNumber)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(type)
        // A Parcel has no boolean write here, so the flag is stored as 1 or 0, and any non-zero
        // value reads back as true.
        parcel.writeInt(if (owner) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Authorization> {
        /**
         * The four strings must be read in the order they were written. Each read uses a non-null
         * assertion, so reading a parcel with a missing string throws.
         */
        override fun createFromParcel(parcel: Parcel): Authorization {
            return Authorization(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Authorization?> {
            return arrayOfNulls(size)
        }
    }
}
