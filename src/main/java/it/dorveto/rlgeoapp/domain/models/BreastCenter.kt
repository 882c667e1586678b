/*
 * Holds one breast center record as a map element that Android can pass between components through
 * a Parcel. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them, so a change to one must be mirrored in the other. Nullable coordinates travel as an int
 * flag, 0 for null or 1 followed by the double.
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

data class BreastCenter(
    val id: Int,
    val asl: String,
    val city: String,
    val address: String?,
    val office: String,
    val type: String,
    val phoneNumber: String,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE,
) : MapElement(latitude, longitude, distance) {

    val description: String
        get() = address + "\n" + city


    /**
     * Loads the pin drawable and wraps its bitmap for a map marker; the final !! throws if the
     * drawable is missing or is not a BitmapDrawable.
     */
    fun getMarkerIcon(context: Context): BitmapDescriptor {
        return (ContextCompat.getDrawable(context, R.drawable.ic_breast_center_pin)
                as? BitmapDrawable)
            ?.bitmap
            ?.let { BitmapDescriptorFactory.fromBitmap(it) }!!
    }

    /**
     * Each readString()!! throws if a null was written, and address is the only string allowed to
     * be null. For a coordinate, flag 0 yields null, and the double is read only after flag 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(asl)
        parcel.writeString(city)
        parcel.writeString(address)
        parcel.writeString(office)
        parcel.writeString(type)
        parcel.writeString(phoneNumber)

        // The flag tells the reader whether a double follows; without it, a null coordinate would
        // shift every later field.
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }

        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }

        parcel.writeFloat(distance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BreastCenter> {
        override fun createFromParcel(parcel: Parcel): BreastCenter {
            return BreastCenter(parcel)
        }

        override fun newArray(size: Int): Array<BreastCenter?> {
            return arrayOfNulls(size)
        }
    }

}
