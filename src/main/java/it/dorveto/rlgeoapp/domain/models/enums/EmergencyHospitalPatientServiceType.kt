/*
 * Patient service kinds, each with a localized label, and no stored codes or parsing.
 */
package it.dorveto.rlgeoapp.domain.models.enums

import android.content.Context
import it.dorveto.rlgeoapp.R

enum class EmergencyHospitalPatientServiceType {
    UNKNOWN,
    LABORATORY,
    IMAGING,
    COUNSELING;

    /**
     * This is an overload taking a Context. Unlike the other enums here, UNKNOWN still gets a
     * label from its own string resource instead of an empty string.
     */
    fun toString(context: Context): String {
        return when (this) {
            LABORATORY -> context.getString(R.string.emergency_hospital_patient_service_laboratory)
            IMAGING -> context.getString(R.string.emergency_hospital_patient_service_imaging)
            COUNSELING -> context.getString(R.string.emergency_hospital_patient_service_counseling)
            else -> context.getString(R.string.emergency_hospital_patient_service_unknown)
        }
    }
}
