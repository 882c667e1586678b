/*
 * Carries doctor-search filters as a Parcelable between Android components; only codiceAsl has no
 * default.
 */
package it.dorveto.rlgeoapp.data.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RicercaMedicoRequest(
    val codiceAsl: String,
    val cap: String? = null,
    val tipoMedico: String? = null,
    val nome: String? = null,
    val cognome: String? = null,
    var inizio: Int = 0,
    var fine: Int = 20,
) : Parcelable
