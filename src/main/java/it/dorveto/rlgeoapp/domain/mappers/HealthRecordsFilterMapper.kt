/*
 * Maps a tree of filter DTOs into HealthRecordsFilter models, taking the localized title text and
 * the loincCodes list.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.HealthRecordsFilterDTO
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter

class HealthRecordsFilterMapper : BaseMapper<HealthRecordsFilterDTO, HealthRecordsFilter>() {

    override fun mapFrom(from: HealthRecordsFilterDTO) = HealthRecordsFilter(
        title = from.title?.localizedText.orEmpty(),
        codeList = from.loincCodes.orEmpty(),
        children = from.children?.let { mapFrom(it) }
    )

    override fun mapFrom(from: List<HealthRecordsFilterDTO>): List<HealthRecordsFilter> {
        return from.map { mapFrom(it) }
    }
}
