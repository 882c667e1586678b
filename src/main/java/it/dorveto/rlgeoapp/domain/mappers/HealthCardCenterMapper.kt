/*
 * Converts health-card center DTOs into domain centers, replacing missing text with empty strings
 * and missing flags with false; the list overload maps each element.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardCentersDTO
import it.dorveto.rlgeoapp.domain.models.HealthCardCenter

class HealthCardCenterMapper : BaseMapper<ResponseHealthCardCentersDTO.PtaDTO, HealthCardCenter>() {

    override fun mapFrom(from: ResponseHealthCardCentersDTO.PtaDTO): HealthCardCenter {
        return HealthCardCenter(
            id = from.pta.orEmpty(),
            name = from.name.orEmpty(),
            address = from.address.orEmpty(),
            cap = from.cap.orEmpty(),
            city = from.city.orEmpty(),
            province = from.province.orEmpty(),
            enabled = from.enabled ?: false,
            active = from.active ?: false,
            latitude = from.latitude?.toDoubleOrNull(),
            longitude = from.longitude?.toDoubleOrNull()
        )
    }

    override fun mapFrom(from: List<ResponseHealthCardCentersDTO.PtaDTO>): List<HealthCardCenter> {
        return from.map { mapFrom(it) }
    }
}
