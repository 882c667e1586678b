/*
 * Immutable record of non-null string fields plus a nested list of AmbulatorioDto entries, with
 * data-class equality comparing every field.
 */
package it.dorveto.rlgeoapp.data.dto

/**
 * Equality and hashCode include the ambulatori list, so two records differ if their lists differ.
 */
data class MedicoDto(
    val id: String,
    val codiceFiscale: String,
    val nome: String,
    val cognome: String,
    val sesso: String,
    val dataNascita: String,
    val comuneNascita: String,
    val categoria: String,
    val tipo: String,
    val asl: String,
    val distretto: String,
    val matricola: String,
    val assegnabilita: String,
    val ambulatori: List<AmbulatorioDto>
)
