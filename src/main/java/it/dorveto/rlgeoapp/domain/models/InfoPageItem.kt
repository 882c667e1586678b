/*
 * Hand-written Parcelable for an info-page entry whose nullable fields, including a list of
 * InfoPageActionItem, each get an int presence flag before their data. The write order in
 * writeToParcel must match the read order in createFromParcel, or every later field is read from
 * the wrong position.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

data class InfoPageItem(val title: LocalizedText?, val content: LocalizedText?, val icon: Int?, val dettagli: List<InfoPageActionItem>?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (title == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }
        if (content == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
        if (icon == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        if (dettagli == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The count comes before the items so the reader knows how many InfoPageActionItem
            // records follow. An empty list writes flag 1 and size 0, and reads back as an empty
            // list, not null.
            parcel.writeInt(dettagli.size)
            dettagli.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<InfoPageItem> {
        override fun createFromParcel(parcel: Parcel) = InfoPageItem(
            if (parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else ArrayList<InfoPageActionItem>().apply {
                repeat(parcel.readInt()) {
                    add(InfoPageActionItem.createFromParcel(parcel))
                }
            }
        )
        override fun newArray(size: Int) = arrayOfNulls<InfoPageItem>(size)
    }
}
