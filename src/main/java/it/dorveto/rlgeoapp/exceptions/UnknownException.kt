/*
 * Exception whose message falls back to a fixed default when none is passed.
 */
package it.dorveto.rlgeoapp.exceptions

class UnknownException(
    override val message: String = "Unknwon error"
) : Exception(message)
