package it.dorveto.rlgeoapp.exceptions

/**
 * The in-app update check failed or returned an unknown result.
 */
class UpdateException(override val message: String?) : NonFatalException(message)
