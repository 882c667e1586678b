/*
 * Carries a slider item's optional localized title, image, external flag and url across Parcel
 * boundaries. The parcel constructor must read values in the order writeToParcel writes them: a
 * presence flag, the title if present, then image, external and url.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

/**
 * A slider item that opens a web page, in the external browser when external is set.
 */
data class ExternalItem(
        override val title: LocalizedText?, override val image: String, val external: Boolean, val url: String
) : HomeSliderItem(title, image), Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) LocalizedText.CREATOR.createFromParcel(parcel) else null,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 tells the reader whether a LocalizedText follows, so a null title adds
        // nothing else to the parcel.
        if (title != null) {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(image)
        // The boolean is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (external) 1 else 0)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalItem> {
        override fun createFromParcel(parcel: Parcel): ExternalItem {
            return ExternalItem(parcel)
        }

        override fun newArray(size: Int): Array<ExternalItem?> {
            return arrayOfNulls(size)
        }
    }

}
