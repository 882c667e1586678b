/*
 * Exception carrying an integer code, optional response text and a message; open for subclassing.
 */
package it.dorveto.rlgeoapp.exceptions

open class AuthenticationException(val code: Int, val response: String?, override val message: String) :
    Exception(message)
