/*
 * Parcelable prescription: its nre code plus services, empty by default.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Prescription(
    val nre: String,
    val services: List<PrescriptionService> = emptyList()
): Parcelable
