/*
 * Wraps a Patient so it can be passed as its own parcelable type. Parceling is left entirely to
 * Patient, which writes its fields inline with no extra header.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CovidVaccinePatientInfo(val patient: Patient) : Parcelable {
    /**
     * Patient is read through its CREATOR, so the layout is whatever Patient.writeToParcel
     * produces.
     */
    constructor(parcel: Parcel) : this(
        Patient.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        patient.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CovidVaccinePatientInfo> {
        override fun createFromParcel(parcel: Parcel): CovidVaccinePatientInfo {
            return CovidVaccinePatientInfo(parcel)
        }

        override fun newArray(size: Int): Array<CovidVaccinePatientInfo?> {
            return arrayOfNulls(size)
        }
    }
}
