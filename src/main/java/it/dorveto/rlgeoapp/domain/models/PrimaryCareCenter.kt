/*
 * Models a primary care site as a map element, with phone and url besides address, area and city;
 * coordinates and distance go to MapElement, and the object is Parcelable.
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

/**
 * Distance is a var starting at Float.MAX_VALUE, so it compares above any real distance until it
 * is assigned.
 */
@Parcelize
data class PrimaryCareCenter(
    val id: Int,
    val name: String,
    val address: String,
    val area: String,
    val city: String,
    val phoneNumber: String,
    val url: String,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance:Float = Float.MAX_VALUE
): MapElement(latitude, longitude,distance), Parcelable {
    /**
     * Address above city on two lines; area is left out.
     */
    val description: String get() = "$address\n$city"

    fun getMarkerIcon(context: Context): BitmapDescriptor {
        // Needs the pin resource to load as a BitmapDrawable; otherwise the cast gives null and
        // the !! below throws.
        val bitmap = (ContextCompat.getDrawable(context, R.drawable.ic_primary_care_center_pin) as? BitmapDrawable)?.bitmap
        val finalBitmap = bitmap!!
        return BitmapDescriptorFactory.fromBitmap(finalBitmap)
    }
}
