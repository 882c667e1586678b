/*
 * Asks the repository for a booking's PDF by id and returns its result as is.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal suspend fun CovidVaccineBookingUseCaseImpl.fetchBookedPdf(id: String) =
    covidVaccineBookingRepository.getBookedPdf(id)
