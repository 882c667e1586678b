/*
 * Describes one contact entry with an optional localized title and content, an icon resource
 * number, an optional redirect string and a list of detail actions, all carried through a Parcel.
 * Field order in writeToParcel and in the parcel constructor must match one to one.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

data class ContattiUtiliItem(
    val title: LocalizedText?,
    val icon: Int,
    val content: LocalizedText?,
    val redirect: String?,
    val dettagli: List<InfoPageActionItem>

) : Parcelable {

    constructor(parcel: Parcel): this(
        if(parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if(parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        ArrayList<InfoPageActionItem>().apply {
            val count = parcel.readInt()
            for(i in 0 until count) {
                add(InfoPageActionItem.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if(title == null )  {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }

        parcel.writeInt(this.icon)

        if(content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }

        // A null redirect survives the round trip, because the constructor reads this field with a
        // plain readString and no !!.
        parcel.writeString(this.redirect)

        parcel.writeInt(dettagli.size)
        dettagli.forEach { it.writeToParcel(parcel, flags) }


    }
    companion object CREATOR : Parcelable.Creator<ContattiUtiliItem> {
        override fun createFromParcel(parcel: Parcel): ContattiUtiliItem = ContattiUtiliItem(parcel)
        override fun newArray(size: Int): Array<ContattiUtiliItem?> = arrayOfNulls(size)
    }



}
