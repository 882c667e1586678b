/*
 * Converts info-page DTOs into InfoPageItem models, copying title and content and turning each
 * detail into an action item.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.InfoPageDTO
import it.dorveto.rlgeoapp.domain.models.InfoPageActionItem
import it.dorveto.rlgeoapp.domain.models.InfoPageItem

class InfoPageMapper : BaseMapper<InfoPageDTO, InfoPageItem>() {

    /**
     * Every page gets the same drawable, whatever the DTO holds.
     */
    override fun mapFrom(from: InfoPageDTO) = InfoPageItem(
        title = from.title,
        content = from.content,
        icon = R.drawable.ic_farmacie,
        dettagli = from.dettagli?.map {
            // Arguments are positional, so their order must match InfoPageActionItem's
            // constructor; a null dettagli list becomes empty.
            InfoPageActionItem(it.text, it.title, it.type.orEmpty(), it.action.orEmpty())
        }.orEmpty()
    )

    override fun mapFrom(from: List<InfoPageDTO>): List<InfoPageItem> {
        return from.map { mapFrom(it) }
    }
}
