/*
 * Builds a Patient from the first entry of a drive-in patient response. A null response, or a
 * missing or empty patient list, gives null, and the list overload drops those with mapNotNull.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.domain.models.Patient

class DriveInPatientMapper : BaseMapper<ResponseDriveInPatientDTO?, Patient?>() {
    override fun mapFrom(from: List<ResponseDriveInPatientDTO?>): List<Patient> {
       return from.mapNotNull { mapFrom(it) }
    }

    override fun mapFrom(from: ResponseDriveInPatientDTO?): Patient? {
        if(from == null) {
            return null
        }
        val patient = from.patients?.firstOrNull()
        return if(patient == null)
            null
        else {
            // Arguments go by position, so their order must match Patient's constructor. Missing
            // values become empty strings, and aslId is always empty.
            Patient(
                patient.id ?: "",
                patient.description ?: "",
                patient.lastName ?: "",
                patient.firstName ?: "",
                patient.fiscalCode ?: "",
                patient.code ?: "",
                patient.name ?: "",
                aslId = ""
            )
        }
    }


}
