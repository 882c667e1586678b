package it.dorveto.rlgeoapp.exceptions

/**
 * The patient has not allowed the data to be disclosed.
 */
class DataDisclosureException(override val message: String? = null) : Exception(message)
