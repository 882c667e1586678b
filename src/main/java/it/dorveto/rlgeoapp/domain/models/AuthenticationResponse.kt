/*
 * Pairs an optional result with an optional exception; both default to null.
 */
package it.dorveto.rlgeoapp.domain.models

data class AuthenticationResponse<out T, out E : Exception> (
    val data: T? = null,
    val error: E? = null
)
