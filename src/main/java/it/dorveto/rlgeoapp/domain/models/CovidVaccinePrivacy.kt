/*
 * Holds privacy settings for the vaccine flow: banner URL, message, privacy URL and an active
 * flag. They are written to a Parcel in a fixed order that CREATOR reads back identically, so the
 * two must stay aligned.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidVaccinePrivacy(
    override val bannerUrl: String,
    override val message: String,
    val privacyUrl: String,
    val active: Boolean
) : PrivacySettings(bannerUrl, message) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bannerUrl)
        dest.writeString(message)
        dest.writeString(privacyUrl)
        // Written as 1 or 0, and read back as true for any nonzero value.
        dest.writeInt(if (active) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccinePrivacy> {
        override fun createFromParcel(parcel: Parcel): CovidVaccinePrivacy {
            return CovidVaccinePrivacy(
                bannerUrl = parcel.readString()!!,
                message = parcel.readString()!!,
                privacyUrl = parcel.readString()!!,
                active = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CovidVaccinePrivacy?> {
            return arrayOfNulls(size)
        }
    }
}
