/*
 * Converts a patient lookup DTO into the domain Patient model. The list overload sends each
 * element through the single-item overload and keeps only non-null results.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.domain.mappers.BaseMapper
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookCovidDriveInAppointmentDriveInPatientDTO

class BookCovidAppointmentPatientMapper : BaseMapper<BookCovidDriveInAppointmentDriveInPatientDTO?, Patient?>() {
    override fun mapFrom(from: List<BookCovidDriveInAppointmentDriveInPatientDTO?>): List<Patient> {
        // A null DTO, or one with empty content, maps to null and is dropped here. For example,
        // three DTOs where one has empty content give two patients.
        return from.mapNotNull { mapFrom(it) }
    }

    override fun mapFrom(from: BookCovidDriveInAppointmentDriveInPatientDTO?): Patient? {
        // Only the first patient of the response is mapped
        val body = from?.content?.firstOrNull() ?: return null

        // Each missing field becomes an empty string, so a Patient is built whenever a first
        // content entry exists.
        val id: String = body.id ?: ""
        val birthDate: String = body.birthDate ?: ""
        val firstName: String = body.firstName ?: ""
        val lastName: String = body.lastName ?: ""
        val fiscalCode: String = body.fiscalCode ?: ""

        // The one id fills both id and code, and description receives the birth date value.
        return Patient(
            id = id,
            code = id,
            description = birthDate,
            firstName = firstName,
            lastName = lastName,
            fiscalNumber = fiscalCode,
            name = "",
            aslId = ""
        )
    }
}
