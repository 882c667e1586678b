package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Mutable consent flags, one per purpose of use; the class is Parcelable, so a copy passed between
 * screens carries its own values.
 */
@Parcelize
data class HealthRecordConsent(
    /**
     * Consenso all'utilizzo per fini di cura
     */
    var treatment: Boolean,
    /**
     * consenso all'utilizzo per fini di profilassi internazionale
     */
    var profilassiInt: Boolean,
    /**
     * consenso all'utilizzo per fini di prevenzione e/o sanità pubblica finanziata dal S.S.N.
     */
    var prevenzioneSSN: Boolean,
    /**
     * consenso all'utilizzo per fini di prevenzione e/o sanità pubblica, ivi comprese quelle realizzate
     * dalle aziende sanitarie autorizzate allo svolgimento
     */
    var prevenzioneMDS: Boolean
) : Parcelable
