package it.dorveto.rlgeoapp.exceptions

/**
 * No vaccination site has a free slot.
 */
class EmptyCovidVaccineSlotException(override val message: String? = null) : Exception(message)
