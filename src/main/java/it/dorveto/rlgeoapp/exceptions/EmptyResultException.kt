package it.dorveto.rlgeoapp.exceptions

/**
 * A call succeeded but returned no data.
 */
class EmptyResultException(override val message: String? = null) : Exception(message)
