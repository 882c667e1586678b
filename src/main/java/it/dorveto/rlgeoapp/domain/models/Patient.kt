/*
 * Holds one patient's identity fields, campaign ids, the id in aslId and a mutable
 * vaccine-availability status with an optional error message. It is Parcelable through
 * writeToParcel and the CREATOR companion, which must read fields back in the same order they were
 * written.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability

/**
 * status and errorMessage are var so they can change after construction. status starts as UNKNOWN
 * but may also be set to null, which the parcel format records separately.
 */
data class Patient(
    val id: String,
    val description: String,
    val lastName: String,
    val firstName: String,
    val fiscalNumber: String,
    val code: String,
    val name: String,
    val campaignIdList: List<String> = listOf(),
    val aslId: String,
    var status: CovidVaccineAvailability? = CovidVaccineAvailability.UNKNOWN,
    var errorMessage: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format that createFromParcel reads back positionally.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(description)
            writeString(lastName)
            writeString(firstName)
            writeString(fiscalNumber)
            writeString(code)
            writeString(name)
            writeStringList(campaignIdList)
            writeString(aslId)
            // A flag of 0 marks a null status. With 1, the enum constant's name is written as a
            // string.
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(status!!.name)
            }
            // writeString accepts null, so a missing error message needs no presence flag.
            writeString(errorMessage)
        }
    }

    companion object CREATOR : Parcelable.Creator<Patient> {
        /**
         * The status name is turned back into an enum with valueOf, which throws
         * IllegalArgumentException if the name matches no CovidVaccineAvailability constant.
         * errorMessage is the only field read without a non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): Patient {
            return Patient(
                id = parcel.readString()!!,
                description = parcel.readString()!!,
                lastName = parcel.readString()!!,
                firstName = parcel.readString()!!,
                fiscalNumber = parcel.readString()!!,
                code = parcel.readString()!!,
                name = parcel.readString()!!,
                campaignIdList = parcel.createStringArrayList()!!,
                aslId = parcel.readString()!!,
                status = if (parcel.readInt() == 0) null else CovidVaccineAvailability.valueOf(
                    parcel.readString()!!
                ),
                errorMessage = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Patient?> {
            return arrayOfNulls(size)
        }
    }
}
