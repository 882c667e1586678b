/*
 * Formats a doctor as first name, one space, then last name, with no trimming or blank checks.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS

private object DoctorFullName : (CovidVaccinePdS.Doctor) -> CharSequence {
    override fun invoke(doctor: CovidVaccinePdS.Doctor): CharSequence = "${doctor.firstName} ${doctor.lastName}"
}
