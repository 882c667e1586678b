/*
 * PrivacySettings variant that carries a banner URL and a message, written and read as two strings
 * in that order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class NotificationsPrivacy(override val bannerUrl: String, override val message: String) : PrivacySettings(bannerUrl = bannerUrl, message = message) {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<NotificationsPrivacy> {
        /**
         * Both reads use !!, so a parcel holding a null string throws instead of building the
         * object.
         */
        override fun createFromParcel(parcel: Parcel) = NotificationsPrivacy(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<NotificationsPrivacy>(size)
    }
}
