/*
 * Parcelable value pairing a list of id strings with a name and title.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthRecordId(
    val id: List<String>,
    val name: String,
    val title: String
) : Parcelable
