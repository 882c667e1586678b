/*
 * Describes one home menu entry with an optional localized title, an icon, an action type and
 * flags for authentication, anonymous visibility and an arrow, and writes it to and reads it from
 * a Parcel field by field. When a title is present, it is nested in place through LocalizedText's
 * own writer and creator.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType

/**
 * action, authenticated and showOnAnonymous are var, so changing them alters equals and hashCode
 * of this data class.
 */
data class HomeMenuItem(
    val title: LocalizedText?,
    val icon: Int,
    var action: HomeMenuItemType,
    val requiresAuthentication: Boolean = false,
    var authenticated: Boolean = false,
    var showOnAnonymous: Boolean = true,
    val showArrow: Boolean = true
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must match createFromParcel exactly: presence flag, title, icon, action, then
     * four boolean ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (title != null) {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(icon)
        // The action is stored by its enum name, so reading a name that HomeMenuItemType lacks
        // makes valueOf throw IllegalArgumentException.
        parcel.writeString(action.name)
        parcel.writeInt(if (requiresAuthentication) 1 else 0)
        parcel.writeInt(if (authenticated) 1 else 0)
        parcel.writeInt(if (showOnAnonymous) 1 else 0)
        parcel.writeInt(if (showArrow) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HomeMenuItem> {
        override fun createFromParcel(parcel: Parcel) =
            HomeMenuItem(
                if (parcel.readInt() == 0) null else LocalizedText.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                HomeMenuItemType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<HomeMenuItem>(size)
    }
}
