/*
 * Builds the home screen's section models from section DTOs. A home item yields a title, slider
 * items from its news and menu items from its sections, while a simple section yields a title and
 * menu items from its elements. MainMenu resolves menu items, both for whole element lists and for
 * each in-app slider action. Missing lists become empty lists.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.AppElementDTO
import it.dorveto.rlgeoapp.data.dto.ElementDTO
import it.dorveto.rlgeoapp.data.dto.ExternalLinkDTO
import it.dorveto.rlgeoapp.data.dto.HomeItemDTO
import it.dorveto.rlgeoapp.data.dto.HomeSectionItemDTO
import it.dorveto.rlgeoapp.data.dto.NewsDTO
import it.dorveto.rlgeoapp.data.dto.SimpleSectionDTO
import it.dorveto.rlgeoapp.domain.models.AppItem
import it.dorveto.rlgeoapp.domain.models.ExternalItem
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.HomeSectionItem
import it.dorveto.rlgeoapp.domain.models.HomeSectionItems
import it.dorveto.rlgeoapp.domain.models.HomeSliderItem
import it.dorveto.rlgeoapp.domain.models.SimpleSectionItem
import it.dorveto.rlgeoapp.domain.objects.MainMenu

class HomeMenuMapper : BaseMapper<HomeSectionItemDTO, HomeSectionItems>() {

    /**
     * The when has no else branch, so a new HomeSectionItemDTO subtype stops this from compiling
     * until it gets a branch.
     */
    override fun mapFrom(from: HomeSectionItemDTO): HomeSectionItems = when (from) {
        is HomeItemDTO -> HomeSectionItem(
            from.title,
            from.news?.let { mapSliders(it) } ?: emptyList(),
            from.sections?.let { mapElements(it) } ?: emptyList()
        )
        is SimpleSectionDTO -> SimpleSectionItem(
            from.title,
            from.elements?.let { mapElements(it) } ?: emptyList()
        )
    }

    override fun mapFrom(from: List<HomeSectionItemDTO>): List<HomeSectionItems> {
        return from.map { mapFrom(it) }
    }

    private fun mapElements(items : List<ElementDTO>): List<HomeMenuItem> {
        return MainMenu.getMainMenuItems(items)
    }

    private fun mapSliders(items : List<NewsDTO>): List<HomeSliderItem> {
        return items.map {
            // Each news entry becomes either an external link, with browser defaulting to false
            // and a missing image or action to empty, or an in-app item whose target MainMenu
            // looks up from its action and title.
            when(it) {
                is ExternalLinkDTO -> ExternalItem(
                    it.title,
                    it.image.orEmpty(),
                    it.browser ?: false,
                    it.action.orEmpty()
                )
                is AppElementDTO -> AppItem(
                    it.title,
                    it.image.orEmpty(),
                    MainMenu.getMainMenuItem(it.action, it.title)
                )
            }
        }
    }
}
