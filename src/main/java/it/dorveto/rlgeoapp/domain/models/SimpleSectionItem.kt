/*
 * Parcelable home section: an optional localized title plus its list of menu items.
 */
package it.dorveto.rlgeoapp.domain.models

import it.dorveto.rlgeoapp.data.dto.LocalizedText
import kotlinx.parcelize.Parcelize

@Parcelize
data class SimpleSectionItem(val title: LocalizedText?, val items: List<HomeMenuItem>) : HomeSectionItems() {


}
