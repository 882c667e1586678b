/*
 * Parcels a processId with a required first slot and an optional second slot, always in that fixed
 * order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class LockedCovidVaccineSlotCombination(val processId: String, val firstSlotItem: CovidVaccineGenericSlotItem, val secondSlotItem: CovidVaccineGenericSlotItem?) :
    Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(processId)
        firstSlotItem.writeToParcel(parcel, flags)
        // Only the optional second slot carries a presence flag. The first slot is always written,
        // so no flag comes before it.
        if (secondSlotItem == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            secondSlotItem.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LockedCovidVaccineSlotCombination> {
        override fun createFromParcel(parcel: Parcel) = LockedCovidVaccineSlotCombination(
            parcel.readString()!!,
            CovidVaccineGenericSlotItem.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CovidVaccineGenericSlotItem.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int) = arrayOfNulls<LockedCovidVaccineSlotCombination>(size)
    }
}
