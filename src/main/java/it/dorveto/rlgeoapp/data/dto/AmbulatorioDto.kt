/*
 * Plain immutable holder: comune, indirizzo and cap are required, while the contact fields and
 * tipoStudio may be null.
 */
package it.dorveto.rlgeoapp.data.dto

data class AmbulatorioDto(
    val comune: String,
    val indirizzo: String,
    val cap: String,
    val email: String?,
    val telefono1: String?,
    val telefono2: String?,
    val tipoStudio: String?,
    val orari: OrariAmbulatorioDto
)
