/*
 * Maps pediatric-center DTOs into PediatricCareCenter models. It applies orDefault to the id,
 * gives text fields empty-string fallbacks and copies lat and lon into latitude and longitude.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponsePediatricCentersDTO
import it.dorveto.rlgeoapp.domain.models.PediatricCareCenter
import it.dorveto.rlgeoapp.extensions.orDefault

class PediatricCareCentersMapper : BaseMapper<ResponsePediatricCentersDTO.PediatricCenterDTO, PediatricCareCenter>() {

    override fun mapFrom(from: ResponsePediatricCentersDTO.PediatricCenterDTO) = PediatricCareCenter(
        id = from.id.orDefault(),
        name = from.indirizzo.orEmpty(),
        city = from.comune.orEmpty(),
        address = from.info.orEmpty(),
        latitude = from.lat,
        longitude = from.lon
    )

    override fun mapFrom(from: List<ResponsePediatricCentersDTO.PediatricCenterDTO>): List<PediatricCareCenter> {
        return from.map { mapFrom(it) }
    }

}
