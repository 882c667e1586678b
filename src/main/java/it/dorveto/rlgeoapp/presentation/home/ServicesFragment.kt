/*
 * Bottom bar tab for the services section: SimpleSectionFragment does the loading and binding, and
 * this class supplies layout, section, default title and views.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.view.View
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentServicesBinding
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection

/**
 * The services tab of the bottom bar: the Remote Config `services_section` menu.
 */
class ServicesFragment : SimpleSectionFragment(R.layout.fragment_services, HomeSection.SERVICES, R.string.section_title_services) {

    /**
     * Title first, menu list second, the order SimpleSectionFragment destructures.
     */
    override fun bindViews(view: View) = FragmentServicesBinding.bind(view).let { it.servicesTitle to it.servicesMenu }

    companion object {
        val TAG: String = ServicesFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = ServicesFragment()
    }
}
