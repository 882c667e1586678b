package it.dorveto.rlgeoapp.exceptions

/**
 * Carries the HTTP code and raw response of a failed token request.
 */
class TokenException(val code: Int, val response: String?) : Exception(response)
