/*
 * Extends the default cluster renderer only to swap the pin of single sites, leaving cluster
 * bubbles as the library draws them.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.utilities

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS

/**
 * Draws each vaccination site with the pin of its type (vaccination centre, drug store, primary
 * care); sites close together are grouped as the default renderer does.
 */
class PdSClusterRenderer(
    private val context: Context,
    googleMap: GoogleMap,
    clusterManager: ClusterManager<CovidVaccinePdS>
) : DefaultClusterRenderer<CovidVaccinePdS>(context, googleMap, clusterManager) {

    override fun onBeforeClusterItemRendered(item: CovidVaccinePdS, markerOptions: MarkerOptions) {
        // The default options are set first, so the custom icon, when there is one, overrides the
        // default marker instead of being overwritten.
        super.onBeforeClusterItemRendered(item, markerOptions)

        // A pin that is not a bitmap leaves the default marker.
        item.getMarkerIcon(context)?.let { markerOptions.icon(it) }
    }
}
