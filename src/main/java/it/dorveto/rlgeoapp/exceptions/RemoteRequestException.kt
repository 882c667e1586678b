package it.dorveto.rlgeoapp.exceptions

/**
 * A failed remote call; the raw response goes into additionalData.
 */
class RemoteRequestException(override val message: String? = null) : NonFatalException(message)
