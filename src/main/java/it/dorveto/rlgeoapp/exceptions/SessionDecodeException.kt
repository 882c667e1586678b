package it.dorveto.rlgeoapp.exceptions

/**
 * The saved session could not be decrypted or parsed.
 */
class SessionDecodeException(override val message: String? = null) : Exception(message)
