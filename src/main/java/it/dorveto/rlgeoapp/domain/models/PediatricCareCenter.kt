/*
 * Models a pediatric care site as a map element: nullable coordinates and a mutable distance go to
 * MapElement, and the object can be parcelled between Android components.
 */
package it.dorveto.rlgeoapp.domain.models

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Parcelable

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import it.dorveto.rlgeoapp.R

import kotlinx.parcelize.Parcelize

@Parcelize
data class PediatricCareCenter(
    val id: Int,
    val address: String,
    val city: String,
    val name: String,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance:Float = Float.MAX_VALUE
): MapElement(latitude, longitude, distance),Parcelable {
    /**
     * Two-line text built on each read; address "A" and city "B" give "A\nB".
     */
    val description: String get() = "$address\n$city"

    fun getMarkerIcon(context: Context): BitmapDescriptor{
        // The safe cast yields null unless the pin resource loads as a BitmapDrawable, and the !!
        // below then throws.
        val bitmap = (ContextCompat.getDrawable(context, R.drawable.ic_pediatric_care_center_pin) as? BitmapDrawable)?.bitmap
        val finalBitmap = bitmap!!
        return BitmapDescriptorFactory.fromBitmap(finalBitmap)
    }
}
