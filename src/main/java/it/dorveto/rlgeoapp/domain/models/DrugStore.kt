/*
 * DrugStore holds one pharmacy's contact details, service flags and optional coordinates, and can
 * be passed between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. getMarkerIcon turns the night, availability and status fields into a map marker bitmap.
 */
package it.dorveto.rlgeoapp.domain.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import it.dorveto.rlgeoapp.R

data class DrugStore(
    val id: String,
    val name: String,
    val address: String,
    val phoneNumber: String,
    val email: String,
    val shiftType: String,
    val availability: Boolean,
    val defibrillator: Boolean,
    val status: Int,
    val night: Boolean,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE
) : MapElement(latitude, longitude, distance), Parcelable {

    /**
     * Reads must match writeToParcel field for field and type for type, so a change on one side
     * needs the same change here. The strings are read with !!, so a null string in the Parcel
     * throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(shiftType)
        parcel.writeInt(if (availability) 1 else 0)
        parcel.writeInt(if (defibrillator) 1 else 0)
        parcel.writeInt(status)
        parcel.writeInt(if (night) 1 else 0)
        // Each nullable coordinate is written as a flag int, 0 for null or 1 followed by the
        // double, and the constructor checks that flag before reading a value.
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
        // Distance is copied as is, so the Float.MAX_VALUE default survives the round trip.
        parcel.writeFloat(distance)
    }

    fun getDescription(): String {
        return address
    }

    /**
     * Branches are tried in order: night=true, availability=false, status=3 takes the second
     * branch because night is set, so it gets ic_drug_store_pin, not the shift pin.
     */
    fun getMarkerIcon(context: Context): BitmapDescriptor {
        var iconResId: Bitmap? = null

        // Sceglie il pin in base allo stato e al turno notturno della farmacia
        if (this.night && this.availability) {
            iconResId = (ContextCompat.getDrawable(context, R.drawable.ic_drug_store_available_pin) as? BitmapDrawable)?.bitmap
        } else if (1 == this.status || this.night) {
            iconResId = (ContextCompat.getDrawable(context, R.drawable.ic_drug_store_pin) as? BitmapDrawable)?.bitmap
        } else if (3 == this.status) {
            iconResId = (ContextCompat.getDrawable(context, R.drawable.ic_drug_store_shift_pin) as? BitmapDrawable)?.bitmap
        }

        // A bitmap is needed here. With status 2 and night false, no branch sets one, so the !!
        // throws. It also throws when the drawable is not a BitmapDrawable.
        return BitmapDescriptorFactory.fromBitmap(iconResId!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild parcelled objects.
     */
    companion object CREATOR : Parcelable.Creator<DrugStore> {
        override fun createFromParcel(parcel: Parcel): DrugStore {
            return DrugStore(parcel)
        }

        override fun newArray(size: Int): Array<DrugStore?> {
            return arrayOfNulls(size)
        }
    }
}
