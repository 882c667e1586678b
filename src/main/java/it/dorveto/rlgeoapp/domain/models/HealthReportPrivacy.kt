/*
 * Carries the banner, message, privacy link and a required flag for a health report, and writes
 * them to a Parcel in the same order the creator reads them back.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class HealthReportPrivacy(
    override val bannerUrl: String,
    override val message: String,
    val privacyUrl: String,
    val tnsRequired: Boolean
) : PrivacySettings(bannerUrl, message) {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeString(message)
        parcel.writeString(privacyUrl)
        // The flag is stored as 1 or 0; on reading, any nonzero int counts as true.
        parcel.writeInt(if (tnsRequired) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HealthReportPrivacy> {
        override fun createFromParcel(parcel: Parcel) =
            HealthReportPrivacy(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<HealthReportPrivacy>(size)
    }
}
