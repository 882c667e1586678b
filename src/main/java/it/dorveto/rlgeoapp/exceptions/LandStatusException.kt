package it.dorveto.rlgeoapp.exceptions

/**
 * The certificate check returned a status the app does not handle.
 */
class LandStatusException(override val message: String?) : NonFatalException(message)
