/*
 * Holds one emergency department's data for the map: its location, per-colour patient counts for
 * the waiting, in-treatment and in-observation stages, and totals. It is Parcelable, so it can be
 * passed between Android components. It extends MapElement with nullable coordinates and a mutable
 * distance that stays at Float.MAX_VALUE until it is set.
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
data class EmergencyHospital(
    val id: String,
    val name: String,
    val asl: String,
    val address: String,
    val city: String,
    val province: String,
    val type: String,
    val waitingDetails: StatusDetails,
    val inTreatmentDetails: StatusDetails,
    val inObservationDetails: StatusDetails,
    val whiteCodeTotalWaiting: Int,
    val greenCodeTotalWaiting: Int,
    val blueCodeTotalWaiting: Int,
    val orangeCodeTotalWaiting: Int,
    val redCodeTotalWaiting: Int,
    val total: Int,
    val updateDate: String,
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE
) : MapElement(latitude, longitude, distance), Parcelable {

    /**
     * Per-colour counts for one stage of care; the same shape is used for all three stages.
     */
    @Parcelize
    data class StatusDetails(
        val white: Int,
        val green: Int,
        val blue: Int,
        val orange: Int,
        val red: Int
    ) : Parcelable

    fun getDescription(): String {
        // Two lines: the street address, then the city and province separated by a space.
        return "$address\n$city $province"
    }

    fun getMarkerIcon(context: Context): BitmapDescriptor? {
        // Yields null if the resource can't be loaded or isn't a BitmapDrawable, such as a vector
        // drawable, so callers must handle a missing icon.
        return ContextCompat.getDrawable(context, R.drawable.ic_emergency_hospital_pin)
            ?.let { drawable ->
                if (drawable is BitmapDrawable) {
                    drawable.bitmap?.let { bitmap ->
                        BitmapDescriptorFactory.fromBitmap(bitmap)
                    }
                } else null
            }
    }
}
