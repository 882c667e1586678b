/*
 * Non-fatal exception with an optional, reassignable message and a shared error-code constant.
 */
package it.dorveto.rlgeoapp.exceptions

class BiometricException(override var message: String? = null) : NonFatalException(message) {
    companion object {
        const val CHECK_ERROR_CODE = "check_code"
    }
}
