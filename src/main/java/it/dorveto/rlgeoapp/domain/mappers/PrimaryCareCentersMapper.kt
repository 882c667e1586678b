/*
 * Maps primary-care center DTOs into PrimaryCareCenter models field by field under the same names.
 * It applies orDefault to the id and empty-string fallbacks to every text field, while coordinates
 * pass through unchanged.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponsePrimaryCareCentersDTO
import it.dorveto.rlgeoapp.domain.models.PrimaryCareCenter
import it.dorveto.rlgeoapp.extensions.orDefault

class PrimaryCareCentersMapper : BaseMapper<ResponsePrimaryCareCentersDTO.PrimaryCenterDTO, PrimaryCareCenter>() {

    override fun mapFrom(from: ResponsePrimaryCareCentersDTO.PrimaryCenterDTO) = PrimaryCareCenter(
        id = from.id.orDefault(),
        name = from.name.orEmpty(),
        address = from.address.orEmpty(),
        area = from.area.orEmpty(),
        city = from.city.orEmpty(),
        phoneNumber = from.phoneNumber.orEmpty(),
        url = from.url.orEmpty(),
        latitude = from.latitude,
        longitude = from.longitude
    )

    override fun mapFrom(from: List<ResponsePrimaryCareCentersDTO.PrimaryCenterDTO>): List<PrimaryCareCenter> {
        // The output list keeps the input order and length.
        return from.map { mapFrom(it) }
    }
}
