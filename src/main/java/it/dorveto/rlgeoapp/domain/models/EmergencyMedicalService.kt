/*
 * Pairs a city with its emergency phone number and makes the pair Parcelable. It writes the two
 * strings in a fixed order and reads them back in that same order through its Creator.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class EmergencyMedicalService(
    val city: String,
    val phoneNumber: String
) : Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(city)
        dest.writeString(phoneNumber)
    }

    class Creator : Parcelable.Creator<EmergencyMedicalService> {
        override fun createFromParcel(source: Parcel): EmergencyMedicalService
        {
            // Both reads use !!, so the parcel must hold the city and then the phone number, as
            // writeToParcel wrote them.
            return EmergencyMedicalService(
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EmergencyMedicalService?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmergencyMedicalService> = Creator()
    }
}
