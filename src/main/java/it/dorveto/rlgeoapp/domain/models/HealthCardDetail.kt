/*
 * Carries a person's fiscal number, birth data, sex and issuer together with a nested HealthCard,
 * and flattens them into an Android Parcel so the object can be passed between components. The
 * Parcel constructor and writeToParcel must agree field by field, and the nested card comes last,
 * rebuilt through HealthCard.CREATOR.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class HealthCardDetail(
    val fiscalNumber: String,
    val birthPlace: String,
    val birthProvince: String,
    val birthDate: String,
    val sex: String,
    val issuer: String = "SSN-MIN SALUTE - 500001",
    val healthCard: HealthCard,
) : Parcelable {
    /**
     * Reads the six strings in the order writeToParcel wrote them, and a null string makes !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        HealthCard.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fiscalNumber)
        parcel.writeString(birthPlace)
        parcel.writeString(birthProvince)
        parcel.writeString(birthDate)
        parcel.writeString(sex)
        parcel.writeString(issuer)
        healthCard.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthCardDetail> {
        override fun createFromParcel(parcel: Parcel): HealthCardDetail {
            return HealthCardDetail(parcel)
        }

        override fun newArray(size: Int): Array<HealthCardDetail?> {
            return arrayOfNulls(size)
        }
    }
}
