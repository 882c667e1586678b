/*
 * Pairs a first slot item, which is always present, with an optional second one, and parcels both
 * inline. writeToParcel writes the first item, then a presence flag, then the second item only
 * when the flag is 1. The constructor reads them back in that same order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidVaccineGenericSlotCombination(
    val firstSlotItem: CovidVaccineGenericSlotItem,
    val secondSlotItem: CovidVaccineGenericSlotItem?
) : CovidVaccineGenericSlot() {
    constructor(parcel: Parcel) : this(
        CovidVaccineGenericSlotItem.CREATOR.createFromParcel(parcel),
        // A leading 0 marks a missing second item
        if (parcel.readInt() == 0) null else CovidVaccineGenericSlotItem.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        firstSlotItem.writeToParcel(parcel, flags)
        // Example: with no second item, the parcel holds the first item followed by 0, and reading
        // stops there.
        if (secondSlotItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            secondSlotItem.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccineGenericSlotCombination> {
        override fun createFromParcel(parcel: Parcel): CovidVaccineGenericSlotCombination {
            return CovidVaccineGenericSlotCombination(parcel)
        }

        override fun newArray(size: Int): Array<CovidVaccineGenericSlotCombination?> {
            return arrayOfNulls(size)
        }
    }
}
