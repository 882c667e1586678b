/*
 * Holds a route's distance, duration and list of map points, and writes them to a Parcel as two
 * longs, a point count and then each point. The parcel constructor reads that same sequence back,
 * so the two must change together.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class Directions(
  val distance: Long,
  val duration: Long,
  val points: List<LatLng>
) : Parcelable {

  /**
   * readParcelable returns nullable LatLng values, so the filled list is cast unchecked to
   * List<LatLng>.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readLong(),
    mutableListOf<LatLng?>().apply {
      // The count is read once when the range is built, so exactly that many points are read; a
      // count of 0 gives an empty list.
      for (i in 0 until parcel.readInt()) {
        add(parcel.readParcelable(Directions::class.java.classLoader))
      }
    } as List<LatLng>
  )

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.run {
      writeLong(distance)
      writeLong(duration)
      writeInt(points.size)
      points.forEach {
        writeParcelable(it, flags)
      }
    }
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Directions> {
    override fun createFromParcel(parcel: Parcel): Directions {
      return Directions(parcel)
    }

    override fun newArray(size: Int): Array<Directions?> {
      return arrayOfNulls(size)
    }
  }
}
