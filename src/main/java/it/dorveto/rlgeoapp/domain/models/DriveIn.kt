/*
 * Describes a drive-in site as a map element with address, hours, waiting time and type enums, and
 * derives display text, bookability and a marker icon from them. For parceling, strings go in
 * declaration order, enums by name, each nullable coordinate behind an int flag, and distance
 * last. The constructor and writeToParcel must keep exactly the same order, so a new field needs
 * matching changes in both.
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
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.domain.models.enums.BookingType
import it.dorveto.rlgeoapp.domain.models.enums.PopType
import it.dorveto.rlgeoapp.domain.models.enums.TamponType

data class DriveIn(
  val id: String, // not null
  val siteId: String?,
  val asl: String, // not null
  val name: String, // not null
  val openingHours: String, // not null
  val address: String, // not null
  val zipCode: String, // not null
  val city: String, // not null
  val houseNumber: String, // not null
  val waitingTime: String, // not null
  val accessType: AccessType, // not null
  val popType: PopType, // not null
  val tamponType: TamponType, // not null
  val bookingType: BookingType, // not null
  override val latitude: Double?,
  override val longitude: Double?,
  override var distance: Float = Float.MAX_VALUE,
) : MapElement(latitude, longitude, distance) {
  /**
   * For example, "Via Roma", "5", "20100" and "Milano" give "Via Roma 5\n20100 Milano".
   */
  val description: String
    get() = "$address $houseNumber\n$zipCode $city"
  val details: String
    get() = openingHours
  /**
   * A site counts as bookable exactly when it has a siteId, which also picks the green pin below.
   */
  val isBookable: Boolean
    get() = siteId != null
  /**
   * Returns null if the drawable is missing or is not a BitmapDrawable, so callers must handle a
   * null icon.
   */
  fun getMarkerIcon(context: Context): BitmapDescriptor? =
      ContextCompat.getDrawable(
        context,
        if (isBookable) R.drawable.ic_drive_in_pin_green else R.drawable.ic_drive_in_pin
      )?.let { (it as? BitmapDrawable)?.bitmap }?.run {
        BitmapDescriptorFactory.fromBitmap(this)
      }

  /**
   * A `!!` throws if a required string comes back null, and valueOf throws if a stored enum name
   * no longer matches a constant.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString(),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    AccessType.valueOf(parcel.readString()!!),
    PopType.valueOf(parcel.readString()!!),
    TamponType.valueOf(parcel.readString()!!),
    BookingType.valueOf(parcel.readString()!!),
    if(parcel.readInt() == 0) null else parcel.readDouble(),
    if(parcel.readInt() == 0) null else parcel.readDouble(),
    parcel.readFloat()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    // siteId may be null; readString gives that null back, so bookability survives the round trip.
    parcel.writeString(siteId)
    parcel.writeString(asl)
    parcel.writeString(name)
    parcel.writeString(openingHours)
    parcel.writeString(address)
    parcel.writeString(zipCode)
    parcel.writeString(city)
    parcel.writeString(houseNumber)
    parcel.writeString(waitingTime)
    // Enums are stored by name and restored with valueOf, so renaming a constant breaks reading.
    parcel.writeString(accessType.name)
    parcel.writeString(popType.name)
    parcel.writeString(tamponType.name)
    parcel.writeString(bookingType.name)
    // The flag tells the reader whether a double follows, because a raw double cannot encode null.
    if(latitude == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeDouble(latitude)
    }
    if(longitude == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeDouble(longitude)
    }
    // Distance is written last because the constructor reads it last.
    parcel.writeFloat(distance)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DriveIn> {
    override fun createFromParcel(parcel: Parcel): DriveIn {
      return DriveIn(parcel)
    }

    override fun newArray(size: Int): Array<DriveIn?> {
      return arrayOfNulls(size)
    }
  }
}
