/*
 * Maps vaccination-center entries from the nested response DTO into OrdinaryVaccinationCenter
 * models, one entry or a list at a time. Every text field falls back to an empty string when null.
 * Latitude and longitude are passed as they are, so the model's coordinate types must accept
 * whatever the DTO carries.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO
import it.dorveto.rlgeoapp.domain.models.OrdinaryVaccinationCenter

class OrdinaryVaccinationCenterMapper :
    BaseMapper<ResponseOrdinaryVaccinationCentersDTO.EntriesDTO.EntryDTO, OrdinaryVaccinationCenter>() {

    /**
     * The DTO's url field is stored as contact.
     */
    override fun mapFrom(from: ResponseOrdinaryVaccinationCentersDTO.EntriesDTO.EntryDTO) = OrdinaryVaccinationCenter(
        asl = from.asl.orEmpty(),
        cap = from.cap.orEmpty(),
        center = from.center.orEmpty(),
        city = from.city.orEmpty(),
        openingHour = from.openingHour.orEmpty(),
        address = from.address.orEmpty(),
        booking = from.booking.orEmpty(),
        contact = from.url.orEmpty(),
        phoneNumber = from.phoneNumber.orEmpty(),
        vaccinationType = from.vaccinationType.orEmpty(),
        latitude = from.latitude,
        longitude = from.longitude
    )

    override fun mapFrom(from: List<ResponseOrdinaryVaccinationCentersDTO.EntriesDTO.EntryDTO>): List<OrdinaryVaccinationCenter> {
        return from.map { mapFrom(it) }
    }

}
