/*
 * Pairs two non-null strings. It has no JsonClass annotation, so no adapter is generated for it.
 */
package it.dorveto.rlgeoapp.data.dto

data class FasciaOraria(
    val inizio: String,
    val fine: String
)
