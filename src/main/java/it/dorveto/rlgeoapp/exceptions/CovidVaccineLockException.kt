/*
 * Open base exception with a nullable message, extended by CovidVaccineAgeLockException.
 */
package it.dorveto.rlgeoapp.exceptions

open class CovidVaccineLockException(override val message: String?) : Exception(message)
