/*
 * Models a vaccination point of service shown on a map, holding site details, doctors, bookability
 * flags, offered services and optional coordinates. As a ClusterItem it gives the clustering
 * library a position, title, snippet and a pin icon chosen by type. writeToParcel writes fields in
 * a fixed order and CREATOR reads them back in that same order, with list sizes and coordinate
 * presence flags written before their contents. Both methods must change together. Doctor follows
 * the same pattern for its three strings.
 */
package it.dorveto.rlgeoapp.domain.models

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType

data class CovidVaccinePdS(
    val id: String?,
    val asl: String,
    val aslId: String,
    val name: String,
    val address: String,
    val type: CovidPdSType,
    val campaignId: String,
    val doctorList: List<Doctor> = emptyList(),
    var bookable: Boolean = false,
    var slotAvailable: Boolean = false,
    var services: List<CovidVaccineType> = emptyList(),
    override val latitude: Double?,
    override val longitude: Double?,
    override var distance: Float = Float.MAX_VALUE
) : MapElement(latitude, longitude, distance), ClusterItem {

    /**
     * Shorter than the snippet, which adds the name above these two lines.
     */
    fun getDescription(): String = "$asl\n$address"

    // Null when the pin drawable is not a bitmap
    fun getMarkerIcon(context: Context): BitmapDescriptor? = (
        ContextCompat.getDrawable(
            context, when (type) {
                // Drug stores and UCP sites get their own pins, and every other type falls through
                // to the vaccination center pin.
                CovidPdSType.DRUG_STORE -> R.drawable.ic_covid_drug_store_pin
                CovidPdSType.UCP -> R.drawable.ic_covid_ucp_pin
                else -> R.drawable.ic_covid_vaccination_center_pin
            }
        ) as? BitmapDrawable
    )?.bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }

    override fun getPosition(): LatLng {
        // A missing coordinate becomes 0.0, so an element with null latitude or longitude is
        // placed at 0,0 rather than left off the map.
        return LatLng(latitude ?: 0.0, longitude ?: 0.0)
    }

    override fun getTitle(): String = name

    override fun getSnippet(): String {
        return "$name\n$asl\n$address"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(asl)
        dest.writeString(aslId)
        dest.writeString(name)
        dest.writeString(address)
        // Written by enum name because the reader rebuilds it with valueOf, which throws if the
        // string is not a CovidPdSType constant.
        dest.writeString(type.name)
        dest.writeString(campaignId)
        with(doctorList) {
            // The count goes first so the reader's MutableList(size) knows how many records to
            // consume; for example, two doctors write 2 and then six strings.
            dest.writeInt(doctorList.size)
            doctorList.forEach { doctor -> doctor.writeToParcel(dest, flags) }
        }
        // Booleans travel as ints, and the reader takes any nonzero value as true.
        dest.writeInt(if (bookable) 1 else 0)
        dest.writeInt(if (slotAvailable) 1 else 0)
        with(services) {
            dest.writeInt(services.size)
            services.forEach { serviceType -> serviceType.writeToParcel(dest, flags) }
        }
        // Nullable coordinates are prefixed with a presence flag
        if (latitude == null) {
            // Flag 0 alone means null, while flag 1 is followed by the double, so the reader must
            // check the flag before reading a value.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }
        if (longitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        }
        // Written last to match the reader, so a distance never measured comes back as its default
        // Float.MAX_VALUE.
        dest.writeFloat(distance)
    }

    data class Doctor(
        val id: String,
        val firstName: String,
        val lastName: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(firstName)
            dest.writeString(lastName)
        }

        companion object CREATOR : Parcelable.Creator<Doctor> {
            override fun createFromParcel(parcel: Parcel): Doctor {
                // Reads the strings in write order, and each !! throws NullPointerException if a
                // null string was written.
                return Doctor(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Doctor?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccinePdS> {
        override fun createFromParcel(parcel: Parcel): CovidVaccinePdS {
            // Only id is read as nullable, and every other string read throws on null through !!.
            return CovidVaccinePdS(
                id = parcel.readString(),
                asl = parcel.readString()!!,
                aslId = parcel.readString()!!,
                name = parcel.readString()!!,
                address = parcel.readString()!!,
                type = CovidPdSType.valueOf(parcel.readString()!!),
                campaignId = parcel.readString()!!,
                doctorList = MutableList(parcel.readInt()) {
                    Doctor.createFromParcel(parcel)
                },
                bookable = parcel.readInt() != 0,
                slotAvailable = parcel.readInt() != 0,
                services = MutableList(parcel.readInt()) {
                    CovidVaccineType.createFromParcel(parcel)
                },
                latitude = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                longitude = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                distance = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<CovidVaccinePdS?> {
            return arrayOfNulls(size)
        }
    }
}
