/*
 * Carries the details of a vaccine booking, written to a Parcel as strings plus a serialized
 * Calendar. CREATOR reads the thirteen values back in write order.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import java.util.Calendar

data class CovidVaccineBookedData(
    val id: String,
    val admissionCode: String,
    val code: String,
    val processId: String,
    val reservationId: String,
    val requestId: String,
    val date: String,
    val parsedDate: Calendar,
    val pdSName: String,
    val serviceId: String,
    val serviceName: String,
    val type: CovidPdSType,
    val userCode: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(admissionCode)
        parcel.writeString(code)
        parcel.writeString(processId)
        parcel.writeString(reservationId)
        parcel.writeString(requestId)
        parcel.writeString(date)
        // The Calendar goes through Java serialization, unlike the other fields, and comes back
        // via readSerializable with a cast to Calendar. The raw date string is kept alongside it.
        parcel.writeSerializable(parsedDate)
        parcel.writeString(pdSName)
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
        // The type is stored as its enum name and rebuilt with CovidPdSType.valueOf, which throws
        // IllegalArgumentException for an unknown name.
        parcel.writeString(type.name)
        parcel.writeString(userCode)
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccineBookedData> {
        /**
         * Arguments must follow writeToParcel exactly, because every field except the Calendar is
         * a string. A swap between two string fields would still read without error but put the
         * values in the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): CovidVaccineBookedData {
            return CovidVaccineBookedData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Calendar,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                CovidPdSType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CovidVaccineBookedData?> {
            return arrayOfNulls(size)
        }
    }

}
