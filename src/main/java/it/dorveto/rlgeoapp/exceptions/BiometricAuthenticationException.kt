package it.dorveto.rlgeoapp.exceptions

/**
 * A biometric prompt failed or returned an error.
 */
class BiometricAuthenticationException(override val message: String?) : NonFatalException(message)
