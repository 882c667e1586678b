/*
 * Carries seven non-null strings and can be written to a Parcel. Two of them, bannerUrl and
 * message, override PrivacySettings properties and are also passed to its constructor.
 * writeToParcel writes all seven in declaration order, and the parcel constructor reads them back
 * in that same order. Adding, removing or reordering a field means changing both in step.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class EmergencyHospitalPatientPrivacy(
    override val bannerUrl: String,
    override val message: String,
    val privacyUrl: String,
    val logoUrl: String,
    val hint: String,
    val discharge: String,
    val pendingDischarge: String
) : PrivacySettings(bannerUrl, message), Parcelable {
    /**
     * Each readString()!! throws if its slot holds null. All fields are non-null, so writeToParcel
     * never writes null into these slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * bannerUrl and message go first to match the first two constructor arguments the reader
     * fills.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeString(message)
        parcel.writeString(privacyUrl)
        parcel.writeString(logoUrl)
        parcel.writeString(hint)
        parcel.writeString(discharge)
        parcel.writeString(pendingDischarge)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmergencyHospitalPatientPrivacy> {
            override fun createFromParcel(parcel: Parcel): EmergencyHospitalPatientPrivacy =
                EmergencyHospitalPatientPrivacy(parcel)

            override fun newArray(size: Int): Array<EmergencyHospitalPatientPrivacy?> =
                arrayOfNulls(size)
        }
    }
}
