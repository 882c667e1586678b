/*
 * Records into the fragment the position of the first fully visible list row each time the list
 * scrolls.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CurrentPositionScrollListener(
        private val linearLayoutManager: LinearLayoutManager,
        private val fragment: CovidVaccinePdSFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        linearLayoutManager.findFirstCompletelyVisibleItemPosition().let {
            // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, so
            // the last valid position is kept.
            if (it >= 0) fragment.currentListViewPosition = it
        }
    }
}
