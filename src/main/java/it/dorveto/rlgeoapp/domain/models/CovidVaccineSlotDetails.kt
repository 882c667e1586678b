/*
 * Holds a required first slot and an optional second slot, and writes them to a Parcel so they can
 * travel between Android components. An int flag before the second slot records whether it is
 * present, and the reading constructor must consume values in the same order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidVaccineSlotDetails(
  val firstSlot: CovidVaccineDetailedSlot,
  val secondSlot: CovidVaccineDetailedSlot?
) : Parcelable {
  constructor(parcel: Parcel) : this(
    CovidVaccineDetailedSlot.CREATOR.createFromParcel(parcel),
    if(parcel.readInt() == 0) null else CovidVaccineDetailedSlot.CREATOR.createFromParcel(parcel)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    firstSlot.writeToParcel(parcel, flags)
    if(secondSlot == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      secondSlot.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<CovidVaccineSlotDetails> {
    override fun createFromParcel(parcel: Parcel): CovidVaccineSlotDetails {
      return CovidVaccineSlotDetails(parcel)
    }

    override fun newArray(size: Int): Array<CovidVaccineSlotDetails?> {
      return arrayOfNulls(size)
    }
  }

}
