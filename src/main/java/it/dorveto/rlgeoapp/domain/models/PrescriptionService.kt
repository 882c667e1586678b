/*
 * One parcelable prescription service: id, name, description and quantity.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PrescriptionService(
    val id: String,
    val description: String,
    val name: String,
    val quantity: Int
): Parcelable
