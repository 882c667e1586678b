/*
 * Groups an optional localized title, a slider list and a menu item list into one home section and
 * parcels them in sequence, each list after its size.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

data class HomeSectionItem(
    val title: LocalizedText?,
    val slider: List<HomeSliderItem>,
    val items: List<HomeMenuItem>
) : HomeSectionItems() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (title != null) {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(slider.size)
        // writeParcelable stores each slider's class name with its data, so the matching
        // HomeSliderItem subtype is rebuilt on reading.
        slider.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(items.size)
        // Menu items are written without a class name, so createFromParcel reads them straight
        // through HomeMenuItem.CREATOR.
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<HomeSectionItem> {
        override fun createFromParcel(parcel: Parcel) =
            HomeSectionItem(
                if (parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
                ArrayList<HomeSliderItem>().apply {
                    repeat(parcel.readInt()) {
                        // This class loader resolves the slider class names stored by
                        // writeParcelable.
                        add(parcel.readParcelable(HomeSectionItem::class.java.classLoader)!!)
                    }
                },
                ArrayList<HomeMenuItem>().apply {
                    repeat(parcel.readInt()) {
                        add(HomeMenuItem.CREATOR.createFromParcel(parcel))
                    }
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<HomeSectionItem>(size)
    }
}
