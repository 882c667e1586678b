/*
 * Subclass of CovidVaccineLockException, so any handler catching that type also catches this.
 */
package it.dorveto.rlgeoapp.exceptions

class CovidVaccineAgeLockException(override val message: String?) : CovidVaccineLockException(message)
