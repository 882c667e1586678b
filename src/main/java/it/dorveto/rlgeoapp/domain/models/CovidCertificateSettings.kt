/*
 * Extends the privacy settings with a hint string and carries all three strings through a Parcel
 * in the order bannerUrl, message, hint. The parcel constructor reads each one with !!, so a null
 * in any slot throws when the object is recreated.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidCertificateSettings(
    override val bannerUrl: String,
    override val message: String,
    val hint: String
) : PrivacySettings(bannerUrl, message) {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeString(message)
        parcel.writeString(hint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CovidCertificateSettings> {
        override fun createFromParcel(parcel: Parcel): CovidCertificateSettings {
            return CovidCertificateSettings(parcel)
        }

        override fun newArray(size: Int): Array<CovidCertificateSettings?> {
            return arrayOfNulls(size)
        }
    }

}
