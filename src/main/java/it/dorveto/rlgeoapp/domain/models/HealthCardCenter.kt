/*
 * Describes a health card center as a map element with address parts, enabled and active flags and
 * optional coordinates. It picks a marker icon from the active flag and builds a two-line
 * description from the address fields. It also passes every field, distance included, through
 * Parcel in a fixed order that the parcel constructor mirrors.
 */
package it.dorveto.rlgeoapp.domain.models

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import it.dorveto.rlgeoapp.R

/**
 * Distance defaults to Float.MAX_VALUE, so a center with no computed distance compares greater
 * than any real distance.
 */
data class HealthCardCenter(
    val id: String,
    val name: String,
    val address: String,
    val cap: String,
    val city: String,
    val province: String,
    val enabled: Boolean,
    val active: Boolean,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE,
) : MapElement(latitude, longitude, distance), Parcelable {

    /**
     * For example, address "A", cap "00100", city "C" and province "P" give "A" on the first line
     * and "00100 C P" on the second.
     */
    val description get() = "$address\n$cap $city $province"

    /**
     * Both pin drawables must be bitmap resources. Any other drawable type makes the safe cast
     * return null, and the non-null assertion then throws.
     */
    fun getMarkerIcon(context: Context): BitmapDescriptor {
        val bmap = when (active) {
            true -> {
                ContextCompat.getDrawable(context, R.drawable.ic_health_card_center_pin)
            }
            false -> {
                ContextCompat.getDrawable(context, R.drawable.ic_health_card_center_closed_pin)
            }
        } as? BitmapDrawable
        return BitmapDescriptorFactory.fromBitmap(bmap?.bitmap!!)
    }

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(cap)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (active) 1 else 0)
        // Each coordinate is preceded by a presence flag. A null latitude or longitude writes only
        // the 0 and is read back as null.
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)
        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeFloat(distance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthCardCenter> {
        override fun createFromParcel(parcel: Parcel): HealthCardCenter {
            return HealthCardCenter(parcel)
        }

        override fun newArray(size: Int): Array<HealthCardCenter?> {
            return arrayOfNulls(size)
        }
    }

}
