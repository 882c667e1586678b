/*
 * Toggles the PdS screen between list and map on click: the two containers swap visibility, the
 * button icon changes, and the fragment either fits the map to bounds or closes its info window.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.view.View
import androidx.core.view.isVisible
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccinePdsBinding

private class ViewSwitcherClickListener(
        private val binding: FragmentCovidVaccinePdsBinding,
        private val fragment: CovidVaccinePdSFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Despite its name, mapVisible is true while the list is showing, so true means the map is
        // about to become visible.
        val mapVisible = binding.pdSListContainer.isVisible
        binding.pdSListContainer.visibility = if (mapVisible) View.GONE else View.VISIBLE
        binding.pdSMapContainer.visibility = if (mapVisible) View.VISIBLE else View.GONE
        binding.viewSwitcherButton.setImageResource(if (mapVisible) R.drawable.ic_health_record_default
        else R.drawable.ic_maps)
        // Bounds are applied once the map is shown; the info window is dismissed when switching
        // back to the list.
        if (mapVisible)
            fragment.applyBounds()
        else
            fragment.dismissInfoContentWindow()
    }
}
