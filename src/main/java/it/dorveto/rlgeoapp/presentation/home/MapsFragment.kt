/*
 * Bottom bar tab for the maps section: SimpleSectionFragment does the loading and binding, and
 * this class supplies layout, section, default title and views.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.view.View
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentMapsBinding
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection

/**
 * The maps tab of the bottom bar: the Remote Config `maps_section` menu.
 */
class MapsFragment : SimpleSectionFragment(R.layout.fragment_maps, HomeSection.MAPS, R.string.section_title_maps) {

    /**
     * Title first, menu list second, the order SimpleSectionFragment destructures.
     */
    override fun bindViews(view: View) = FragmentMapsBinding.bind(view).let { it.mapsTitle to it.mapsMenu }

    companion object {
        val TAG: String = MapsFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = MapsFragment()
    }
}
