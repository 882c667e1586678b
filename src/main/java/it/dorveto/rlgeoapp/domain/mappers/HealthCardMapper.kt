/*
 * Converts health-card DTOs into domain cards holding the number and a formatted date as strings;
 * the list overload maps each element.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardsDTO
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.extensions.toAsurLocaleDate

class HealthCardMapper : BaseMapper<ResponseHealthCardsDTO.HealthCardDTO, HealthCard>() {

    override fun mapFrom(from: ResponseHealthCardsDTO.HealthCardDTO): HealthCard {
        return HealthCard(
            number = (from.number).orEmpty(),
            date = from.date?.toAsurLocaleDate().orEmpty()
        )
    }

    override fun mapFrom(from: List<ResponseHealthCardsDTO.HealthCardDTO>): List<HealthCard> {
        return from.map { mapFrom(it) }
    }

}
