/*
 * Parcelable search criteria where only startDate is required, while fiscal number, document ids
 * and end date default to null.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Calendar

@Parcelize
data class HealthRecordFilter(
    val startDate: Calendar,
    val fiscalNumber: String? = null,
    val documentIds: List<HealthRecordId>? = null,
    val endDate: Calendar? = null
) : Parcelable
