/*
 * Bottom bar tab for the settings section: SimpleSectionFragment does the loading and binding, and
 * this class supplies layout, section, default title and views.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.view.View
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentSettinsBinding
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection

/**
 * The settings tab of the bottom bar: the Remote Config `settings_section` menu.
 */
class SettingsFragment : SimpleSectionFragment(R.layout.fragment_settins, HomeSection.SETTINGS, R.string.section_title_settings) {

    /**
     * Title first, menu list second, the order SimpleSectionFragment destructures.
     */
    override fun bindViews(view: View) = FragmentSettinsBinding.bind(view).let { it.settingsTitle to it.servicesMenu }

    companion object {
        val TAG: String = SettingsFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = SettingsFragment()
    }
}
