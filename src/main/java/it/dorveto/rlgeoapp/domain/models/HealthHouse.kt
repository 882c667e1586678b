/*
 * Describes a map point with contact details, passes its nullable coordinates to MapElement, and
 * makes it parcelable. Each nullable coordinate is written as an int flag, followed by a double
 * only when the flag is 1, so the Parcel constructor must read fields in the exact order
 * writeToParcel writes them. getMarkerIcon turns a pin drawable into a Maps BitmapDescriptor, and
 * getDescription joins address and city.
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

data class HealthHouse(
    val id: Int,
    val name: String,
    val address: String,
    val city: String,
    val phoneNumber: String,
    val url: String,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE,
) : MapElement(latitude, longitude, distance), Parcelable {

    /**
     * Each flag read decides whether a double follows it, and distance is read last.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readFloat()
    )

    fun getMarkerIcon(context: Context): BitmapDescriptor {
        // The safe cast gives null when the resource is not a BitmapDrawable, and the !! below
        // then throws.
        val mapPin: BitmapDrawable? = ContextCompat.getDrawable(
            context,
            R.drawable.ic_health_house_pin
        ) as? BitmapDrawable
        return BitmapDescriptorFactory.fromBitmap(mapPin?.bitmap!!)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(phoneNumber)
        parcel.writeString(url)
        // A null latitude writes only 0, so the reader skips readDouble for it.
        if (latitude == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        // Written even when it still holds the Float.MAX_VALUE default.
        parcel.writeFloat(distance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthHouse> {
        override fun createFromParcel(parcel: Parcel): HealthHouse {
            return HealthHouse(parcel)
        }

        override fun newArray(size: Int): Array<HealthHouse?> {
            return arrayOfNulls(size)
        }
    }

    fun getDescription(): String {
        return "$address\n$city"
    }
}
