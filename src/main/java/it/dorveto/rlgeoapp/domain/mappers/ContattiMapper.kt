/*
 * Builds the useful-contacts sections from their DTOs, mapping sections one to one and in order:
 * each keeps its title, and its elements become ContattiUtiliItem entries chosen by their id. An
 * element id is resolved to a ContattiUtiliItemType, and an id that does not resolve drops the
 * element. The remaining elements are copied field by field, with an icon picked per type.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ContattiSectionDTO
import it.dorveto.rlgeoapp.data.dto.ContattiUtiliDTO
import it.dorveto.rlgeoapp.domain.models.ContattiSectionItem
import it.dorveto.rlgeoapp.domain.models.ContattiUtiliItem
import it.dorveto.rlgeoapp.domain.models.InfoPageActionItem
import it.dorveto.rlgeoapp.domain.models.enums.ContattiUtiliItemType

class ContattiMapper : BaseMapper<ContattiSectionDTO, ContattiSectionItem>() {

    override fun mapFrom(from: ContattiSectionDTO): ContattiSectionItem {
        return ContattiSectionItem(
            title = from.title,
            elements = mapElements(from.elements ?: emptyList())
        )
    }

    /**
     * A null elements list arrives here as an empty one (see mapFrom), and because of mapNotNull
     * the result can be shorter than the input when ids are unknown.
     */
    private fun mapElements(items: List<ContattiUtiliDTO>): List<ContattiUtiliItem> {
        return items.mapNotNull { getItem(it.id, it) }
    }

    private fun getItem(id: String?, dto: ContattiUtiliDTO): ContattiUtiliItem? {
        // An id that fromName cannot resolve returns null at once, which mapElements filters out;
        // since the when is used as a value, adding a type constant requires a matching branch
        // here.
        return when (ContattiUtiliItemType.fromName(id) ?: return null) {
            // Every branch copies title and content directly, turns a null redirect into an empty
            // string and a null dettagli into an empty list, and differs only in the drawable
            // chosen.
            ContattiUtiliItemType.RECUP -> ContattiUtiliItem(
                title = dto.title,
                icon = R.drawable.ic_recup,
                content = dto.content,
                redirect = dto.redirect.orEmpty(),
                dettagli = dto.dettagli?.map { InfoPageActionItem(it.text, it.title, it.type, it.action) }
                    ?: emptyList()
            )
            ContattiUtiliItemType.NUMERO_UNICO_EMERGENZA -> ContattiUtiliItem(
                title = dto.title,
                icon = R.drawable.ic_112,
                content = dto.content,
                redirect = dto.redirect.orEmpty(),
                dettagli = dto.dettagli?.map { InfoPageActionItem(it.text, it.title, it.type, it.action) }
                    ?: emptyList()
            )
            // Shares its icon with NUMERO_URP.
            ContattiUtiliItemType.NUMERO_EUROPEO -> ContattiUtiliItem(
                title = dto.title,
                icon = R.drawable.ic_contatti_utili,
                content = dto.content,
                redirect = dto.redirect.orEmpty(),
                dettagli = dto.dettagli?.map { InfoPageActionItem(it.text, it.title, it.type, it.action) }
                    ?: emptyList()
            )
            ContattiUtiliItemType.GURDIA_MEDICA -> ContattiUtiliItem(
                title = dto.title,
                icon = R.drawable.ic_guardia_medica,
                content = dto.content,
                redirect = dto.redirect.orEmpty(),
                dettagli = dto.dettagli?.map { InfoPageActionItem(it.text, it.title, it.type, it.action) }
                    ?: emptyList()
            )
            ContattiUtiliItemType.NUMERO_URP -> ContattiUtiliItem(
                title = dto.title,
                icon = R.drawable.ic_contatti_utili,
                content = dto.content,
                redirect = dto.redirect.orEmpty(),
                dettagli = dto.dettagli?.map { InfoPageActionItem(it.text, it.title, it.type, it.action) }
                    ?: emptyList()
            )
            ContattiUtiliItemType.SCRIVI_ALLA_REGIONE_LAZIO -> ContattiUtiliItem(
                title = dto.title,
                icon = R.drawable.ic_scrivi_regione,
                content = dto.content,
                redirect = dto.redirect.orEmpty(),
                dettagli = dto.dettagli?.map { InfoPageActionItem(it.text, it.title, it.type, it.action) }
                    ?: emptyList()
            )
        }
    }

    override fun mapFrom(from: List<ContattiSectionDTO>): List<ContattiSectionItem> {
        return from.map { mapFrom(it) }
    }
}
