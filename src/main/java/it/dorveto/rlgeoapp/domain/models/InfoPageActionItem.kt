/*
 * Parcels an info-page action item by hand. Each nullable LocalizedText is written as an int
 * presence flag (0 when absent, 1 when present), followed by that object's own parcel data, and
 * then type and action are written as plain strings.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

data class InfoPageActionItem(val text: LocalizedText?, val title: LocalizedText?, val type: String?, val action: String?) :
    Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (text == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            text.writeToParcel(parcel, flags)
        }
        if (title == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
        parcel.writeString(action)
    }

    companion object CREATOR : Parcelable.Creator<InfoPageActionItem> {
        /**
         * Reads fields in the same order they were written. A flag of 0 yields null without
         * reading any LocalizedText data, so the next read stays aligned with the next field.
         */
        override fun createFromParcel(parcel: Parcel) = InfoPageActionItem(
            if (parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<InfoPageActionItem>(size)
    }
}
