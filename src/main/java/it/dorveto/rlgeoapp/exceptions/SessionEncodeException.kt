package it.dorveto.rlgeoapp.exceptions

/**
 * The session could not be encrypted or serialized for saving.
 */
class SessionEncodeException(override val message: String?) : Exception(message)
