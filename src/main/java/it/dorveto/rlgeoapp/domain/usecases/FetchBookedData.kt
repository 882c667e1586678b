/*
 * Hands the patient and admission code to the repository's booked-data lookup.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal suspend fun CovidVaccineBookingUseCaseImpl.fetchBookedData(patientId: String, admissionCode: String) =
    covidVaccineBookingRepository.getBookedData(patientId, admissionCode)
