/*
 * Feeds a ViewPager2 from a fixed list of ready-made fragments. The page count is the list's size,
 * createFragment returns the stored instance at that position, and getItem gives callers the same
 * instance.
 */
package it.dorveto.rlgeoapp.presentation.maps.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class InfoWindowContentDetailsAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val items: List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position]

    fun getItem(position: Int): Fragment = items[position]
}
