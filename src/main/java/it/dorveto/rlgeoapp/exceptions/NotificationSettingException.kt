/*
 * Same shape as AuthenticationException (integer code, nullable response text, required message)
 * but final.
 */
package it.dorveto.rlgeoapp.exceptions

class NotificationSettingException(val code: Int, val response: String?, override val message: String) : Exception(message)
