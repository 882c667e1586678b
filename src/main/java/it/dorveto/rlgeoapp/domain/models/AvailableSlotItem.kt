/*
 * Represents one bookable slot, with its ids, free count, date as both Calendar and string,
 * drive-in site and access type, and sends it through a Parcel. The read order in CREATOR mirrors
 * the write order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import java.util.Calendar
import java.util.UUID

data class AvailableSlotItem (
    val uuid: UUID,
    val id: String,
    val diaryId: String,
    val requestId: String,
    val availableSlots: Int,
    val parsedDate: Calendar,
    val date: String,
    val site: DriveIn,
    val accessType: AccessType
): AvailableSlot() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The UUID and the Calendar go through Java serialization and are cast back to their types
        // when read.
        parcel.writeSerializable(uuid)
        parcel.writeString(id)
        parcel.writeString(diaryId)
        parcel.writeString(requestId)
        parcel.writeInt(availableSlots)
        parcel.writeSerializable(parsedDate)
        parcel.writeString(date)
        // The site is written inline with no presence flag and is rebuilt directly by
        // DriveIn.CREATOR, which depends on it being non-null.
        site.writeToParcel(parcel, flags)
        // The enum is stored by its constant name. valueOf throws IllegalArgumentException if the
        // name read back matches no AccessType constant.
        parcel.writeString(accessType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableSlotItem> {
        override fun createFromParcel(parcel: Parcel): AvailableSlotItem {
            return AvailableSlotItem(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readSerializable() as Calendar,
                parcel.readString()!!,
                DriveIn.CREATOR.createFromParcel(parcel),
                AccessType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AvailableSlotItem?> {
            return arrayOfNulls(size)
        }
    }
}
