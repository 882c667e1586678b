/*
 * Holds a patient, a prescription, two identifiers and a booking status, and flattens them into an
 * Android Parcel so the object can travel between components. CREATOR rebuilds it by reading the
 * fields back in the same order they were written.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus

data class CovidTamponPrescriptionInfo(
    override val patient: Patient,
    override val prescription: Prescription,
    val id: String,
    val reservationId: String,
    val bookingStatus: CovidTamponBookingStatus = CovidTamponBookingStatus.BOOKABLE
) : PrescriptionInfo(patient, prescription), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The patient is written through its own writeToParcel rather than writeParcelable, so no
        // class header is stored and createFromParcel must read it directly with Patient.CREATOR.
        patient.writeToParcel(parcel, flags)
        parcel.writeParcelable(prescription, flags)
        parcel.writeString(id)
        parcel.writeString(reservationId)
        // The enum is stored by name; on read, valueOf throws IllegalArgumentException if the name
        // no longer matches a constant.
        parcel.writeString(bookingStatus.name)
    }

    companion object CREATOR : Parcelable.Creator<CovidTamponPrescriptionInfo> {
        override fun createFromParcel(parcel: Parcel): CovidTamponPrescriptionInfo {
            return CovidTamponPrescriptionInfo(
                Patient.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(Prescription::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                CovidTamponBookingStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CovidTamponPrescriptionInfo?> {
            return arrayOfNulls(size)
        }
    }

}
