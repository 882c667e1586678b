/*
 * Converts health-house DTOs from the response into HealthHouse domain models, one at a time or as
 * a list, turning null text fields into empty strings so the models carry no null text.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseHealthHousesDTO
import it.dorveto.rlgeoapp.domain.models.HealthHouse
import it.dorveto.rlgeoapp.extensions.orDefault

class HealthHousesMapper : BaseMapper<ResponseHealthHousesDTO.HealthHouseDTO, HealthHouse>() {

    /**
     * The DTO's info field fills url, while latitude and longitude pass through unchanged.
     */
    override fun mapFrom(from: ResponseHealthHousesDTO.HealthHouseDTO) = HealthHouse(
        id = from.id.orDefault(),
        name = from.name.orEmpty(),
        address = from.address.orEmpty(),
        city = from.city.orEmpty(),
        phoneNumber = from.phoneNumber.orEmpty(),
        url = from.info.orEmpty(),
        latitude = from.latitude,
        longitude = from.longitude
    )

    override fun mapFrom(from: List<ResponseHealthHousesDTO.HealthHouseDTO>): List<HealthHouse> {
        return from.map { mapFrom(it) }
    }
}
