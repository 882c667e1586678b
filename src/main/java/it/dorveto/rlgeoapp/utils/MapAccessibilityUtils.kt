/*
 * Walks a map's view hierarchy and takes undescribed leaf views out of accessibility.
 */
package it.dorveto.rlgeoapp.utils

import android.view.View
import android.view.ViewGroup

/**
 * Accessibility help for the map views.
 */
object MapAccessibilityUtils {

    /**
     * Hides from screen readers the inner views of the map that carry no description (tiles and
     * unlabeled controls), so the focus moves among the labeled ones only.
     */
    fun enhanceMapAccessibility(mapView: View) {
        // Recurses into every child. Containers themselves are never changed; only leaf views are.
        if (mapView is ViewGroup) {
            for (i in 0 until mapView.childCount) {
                enhanceMapAccessibility(mapView.getChildAt(i))
            }
        } else if (mapView.contentDescription.isNullOrEmpty()) {
            // Applies only to leaves whose content description is null or empty. Leaves that have
            // one stay as they were.
            mapView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }
}
