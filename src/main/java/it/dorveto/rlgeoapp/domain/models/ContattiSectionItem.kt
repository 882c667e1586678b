/*
 * Groups a titled list of contact items and flattens it into a Parcel so Android can carry it
 * between components. Each nullable field is preceded by an int flag, 0 for null and 1 for
 * present, and the reading constructor must follow the exact order that writeToParcel uses.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

data class ContattiSectionItem(
    val title: LocalizedText?,
    val elements: List<ContattiUtiliItem>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else ArrayList<ContattiUtiliItem>().apply {
            val count = parcel.readInt()
            for(i in 0 until count) {
                add(ContattiUtiliItem.CREATOR.createFromParcel(parcel))
            }
        } )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if(title == null )  {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }

        if(elements == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(elements.size)
            elements.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContattiSectionItem> {
        override fun createFromParcel(parcel: Parcel): ContattiSectionItem = ContattiSectionItem(parcel)
        override fun newArray(size: Int): Array<ContattiSectionItem?> = arrayOfNulls(size)
    }
}
