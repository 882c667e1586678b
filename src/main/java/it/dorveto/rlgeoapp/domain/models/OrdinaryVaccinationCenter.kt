/*
 * Holds one ordinary vaccination center's details and coordinates, formats them for display and
 * supplies its map marker icon. It is Parcelable through a hand-written writeToParcel and the
 * CREATOR companion, which must read fields back in exactly the order they were written. The
 * coordinates and distance go to the MapElement constructor.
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
 * The coordinates may be null. distance starts at Float.MAX_VALUE, which compares greater than any
 * finite distance until a real value is assigned.
 */
data class OrdinaryVaccinationCenter(
    val asl: String,
    val cap: String,
    val center: String,
    val city: String,
    val openingHour: String,
    val address: String,
    val booking: String,
    val contact: String,
    val phoneNumber: String,
    val vaccinationType: String,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE
) : MapElement(latitude, longitude, distance) {

    /**
     * Joins the address and the postal line with a newline, e.g. address "Via Roma 1", cap "20100"
     * and city "Milano" give "Via Roma 1\n20100 Milano".
     */
    fun getDescription(): String {
        return "$address\n$cap $city"
    }

    /**
     * The drawable resource must resolve to a BitmapDrawable. Otherwise the safe cast yields null
     * and the !! throws before any descriptor is built.
     */
    fun getMarkerIcon(context: Context): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_ordinary_vaccination_center_pin)
        return BitmapDescriptorFactory.fromBitmap((vectorDrawable as? BitmapDrawable)?.bitmap!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The ten strings are written first in constructor order. createFromParcel reads them back
     * positionally, so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(asl)
            writeString(cap)
            writeString(center)
            writeString(city)
            writeString(openingHour)
            writeString(address)
            writeString(booking)
            writeString(contact)
            writeString(phoneNumber)
            writeString(vaccinationType)
            // Each nullable coordinate is preceded by an int flag: 0 means null and nothing
            // follows, and 1 means a double follows.
            if (latitude == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(latitude)
            }
            if (longitude == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(longitude)
            }
            // distance is always written, even while it still holds the Float.MAX_VALUE default.
            writeFloat(distance)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrdinaryVaccinationCenter> {
        /**
         * This mirrors writeToParcel step by step. Each string is asserted non-null, so a parcel
         * carrying a null string here throws instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): OrdinaryVaccinationCenter {
            return OrdinaryVaccinationCenter(
                asl = parcel.readString()!!,
                cap = parcel.readString()!!,
                center = parcel.readString()!!,
                city = parcel.readString()!!,
                openingHour = parcel.readString()!!,
                address = parcel.readString()!!,
                booking = parcel.readString()!!,
                contact = parcel.readString()!!,
                phoneNumber = parcel.readString()!!,
                vaccinationType = parcel.readString()!!,
                latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                distance = parcel.readFloat()
            )
        }

        /**
         * Gives the platform an empty array of the requested size when it unparcels arrays of
         * centers.
         */
        override fun newArray(size: Int): Array<OrdinaryVaccinationCenter?> {
            return arrayOfNulls(size)
        }
    }
}
