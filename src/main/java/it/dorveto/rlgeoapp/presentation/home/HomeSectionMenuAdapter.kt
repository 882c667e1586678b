/*
 * Shows a home section's menu as a diffed list: callers hand lists to submitList, DIFF_CALLBACK
 * matches rows and redraws only changed ones, and each holder fills its row from one HomeMenuItem.
 * A tap on a row reaches the MenuItemSelectedListener given at construction, which
 * SimpleSectionFragment supplies as itself.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.HomeSectionMenuItemBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

/**
 * Menu rows of a home section: icon, title and a lock on items that need a sign-in the user has
 * not made. A tap hands the item to the listener.
 */
class HomeSectionMenuAdapter(
    internal val menuItemSelectedListener: MenuItemSelectedListener
) : ListAdapter<HomeMenuItem, HomeSectionMenuAdapter.MenuItemViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<HomeMenuItem> = object :
            DiffUtil.ItemCallback<HomeMenuItem>() {
            // Two items are the same row when their action matches, so a list that changes only
            // titles or flags updates the existing rows instead of removing and inserting them.
            override fun areItemsTheSame(oldItem: HomeMenuItem, newItem: HomeMenuItem) =
                oldItem.action == newItem.action

            override fun areContentsTheSame(oldItem: HomeMenuItem, newItem: HomeMenuItem) =
                oldItem == newItem
        }
    }

    interface MenuItemSelectedListener {
        fun onItemSelected(homeMenuItem: HomeMenuItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder =
        MenuItemViewHolder(
            HomeSectionMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class MenuItemViewHolder(private val binding: HomeSectionMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(homeMenuItem: HomeMenuItem) {
            binding.homeMenuSectionName.text = homeMenuItem.title?.localizedText.orEmpty()
            // The version row has no icon (-1)
            if (homeMenuItem.icon > 0) binding.homeMenuSectionIcon.setImageResource(homeMenuItem.icon)
            else binding.homeMenuSectionIcon.setImageDrawable(null)
            // Holders are reused, so icon, lock and badge are always set explicitly; the lock
            // shows only when requiresAuthentication is true and authenticated is false, and every
            // other pair hides it.
            binding.homeMenuSectionLock.visibility =
                if (homeMenuItem.requiresAuthentication && !homeMenuItem.authenticated) View.VISIBLE else View.GONE
            binding.badge.visibility = View.GONE
            // The listener captures the item of this bind, so after a rebind a tap reports the new
            // item.
            binding.root.setSafeOnClickListener {
                menuItemSelectedListener.onItemSelected(homeMenuItem)
            }
        }
    }
}
