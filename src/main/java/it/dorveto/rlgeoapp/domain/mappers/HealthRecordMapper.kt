/*
 * Turns health-record document DTOs into HealthRecord models, flattening the nested id into three
 * string fields and parsing effectiveTime into a Calendar. A null document maps to null, and the
 * list overload drops such entries.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.extensions.toFSELocaleDate
import java.util.Calendar
import java.util.Date

class HealthRecordMapper : BaseMapper<ResponseHealthRecordDocumentDTO?, HealthRecord?>() {

    override fun mapFrom(from: ResponseHealthRecordDocumentDTO?) = from?.run {
        HealthRecord(
            id = id?.iud.orEmpty(),
            authorityId = id?.authorityId.orEmpty(),
            repositoryId = id?.repositoryId.orEmpty(),
            name = name.orEmpty(),
            // Missing or unparsable dates fall back to the epoch
            date = effectiveTime?.toFSELocaleDate() ?: Calendar.getInstance().apply {
                // Date(0) is 1 January 1970 UTC; the Calendar from getInstance keeps the device's
                // default time zone.
                time = Date(0)
            },
            code = code.orEmpty()
        )
    }

    override fun mapFrom(from: List<ResponseHealthRecordDocumentDTO?>): List<HealthRecord> {
        return from.mapNotNull { mapFrom(it) }
    }
}
