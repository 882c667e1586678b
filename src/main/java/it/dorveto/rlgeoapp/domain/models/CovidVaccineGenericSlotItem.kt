/*
 * Holds one slot's service id, CovidVaccinePdS, diary id and date, keeping the date both as the
 * raw string and as a parsed Calendar, and round-trips them through a Parcel. The nested pds is
 * written inline between serviceId and diaryId, so the Parcel constructor must read it at that
 * same position.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class CovidVaccineGenericSlotItem(
    val serviceId: String,
    val pds: CovidVaccinePdS,
    val diaryId: String,
    val parsedDate: Calendar,
    val date: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        CovidVaccinePdS.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readSerializable() as Calendar,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        pds.writeToParcel(parcel, flags)
        parcel.writeString(diaryId)
        // This is serialized rather than flattened, so reading it back needs the cast to Calendar.
        parcel.writeSerializable(parsedDate)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccineGenericSlotItem> {
        override fun createFromParcel(parcel: Parcel): CovidVaccineGenericSlotItem {
            return CovidVaccineGenericSlotItem(parcel)
        }

        override fun newArray(size: Int): Array<CovidVaccineGenericSlotItem?> {
            return arrayOfNulls(size)
        }
    }
}
