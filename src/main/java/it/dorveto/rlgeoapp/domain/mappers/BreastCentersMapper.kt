/*
 * Converts breast-center DTOs into BreastCenter models, singly or in list order, defaulting each
 * missing text field to an empty string.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseBreastCentersDTO
import it.dorveto.rlgeoapp.domain.models.BreastCenter
import it.dorveto.rlgeoapp.extensions.orDefault

class BreastCentersMapper : BaseMapper<ResponseBreastCentersDTO.BreastCenterDTO, BreastCenter>() {

    override fun mapFrom(from: ResponseBreastCentersDTO.BreastCenterDTO): BreastCenter {
        // Latitude and longitude are passed through unchanged, with no default, unlike the text
        // fields; the id goes through orDefault.
        return BreastCenter(
            id = from.id.orDefault(),
            asl = from.asl ?: "",
            city = from.comune ?: "",
            address = from.indirizzo ?: "",
            office = from.sede ?: "",
            type = from.type ?: "",
            phoneNumber = from.telefono ?: "",
            latitude = from.lat,
            longitude = from.lon
        )
    }

    override fun mapFrom(from: List<ResponseBreastCentersDTO.BreastCenterDTO>): List<BreastCenter> {
        return from.map { mapFrom(it) }
    }
}
