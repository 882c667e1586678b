/*
 * Carries one bookable vaccination slot together with the person, process and request identifiers,
 * and moves it between Android components as a Parcel. The secondary constructor reads the fields
 * back in exactly the order writeToParcel wrote them, because a Parcel holds no field names.
 * CREATOR sends all unparcelling through that constructor.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class CovidVaccineDetailedSlot(
    val serviceId: String,
    val diaryId: String,
    val pdS: CovidVaccinePdS,
    val date: String,
    val parsedDate: Calendar,
    val personId: String,
    val processId: String,
    val requestId: String
) : Parcelable {
    /**
     * Each !! throws if a string read back as null, so every string field must be non-null when
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        CovidVaccinePdS.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readSerializable() as Calendar,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(diaryId)
        // The nested pdS is written inline here, so the constructor has to read it at this same
        // position.
        pdS.writeToParcel(parcel, flags)
        parcel.writeString(date)
        // The Calendar goes through Java serialization, and reading it back relies on the cast to
        // Calendar.
        parcel.writeSerializable(parsedDate)
        parcel.writeString(personId)
        parcel.writeString(processId)
        parcel.writeString(requestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccineDetailedSlot> {
        override fun createFromParcel(parcel: Parcel): CovidVaccineDetailedSlot {
            return CovidVaccineDetailedSlot(parcel)
        }

        override fun newArray(size: Int): Array<CovidVaccineDetailedSlot?> {
            return arrayOfNulls(size)
        }
    }
}
