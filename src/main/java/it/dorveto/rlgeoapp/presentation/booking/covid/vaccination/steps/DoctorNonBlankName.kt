/*
 * Formats a doctor's name from only the non-blank parts, so first name "" and last name "Rossi"
 * give "Rossi", with no leading space.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS

private object DoctorNonBlankName : (CovidVaccinePdS.Doctor) -> CharSequence {
    override fun invoke(doctor: CovidVaccinePdS.Doctor): CharSequence =
        listOfNotNull(
            doctor.firstName.takeUnless { it.isBlank() },
            doctor.lastName.takeUnless { it.isBlank() }).joinToString(" ")
}
