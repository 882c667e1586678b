/*
 * Renders a tree of HealthRecordsFilter. Each row binds its title and check mark. When a filter
 * has children, the row holds a nested RecyclerView with a new instance of this adapter, sharing
 * the same listener and current filter, so the nesting follows the tree to its full depth.
 * Clicking a leaf reports it to the listener; clicking a group only shows or hides its nested
 * list.
 */
package it.dorveto.rlgeoapp.presentation.user.fse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.HealthRecordFilterItemBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

/**
 * The tree of document filters: a filter with children opens and closes its own nested list, a
 * filter without children is picked; the current filter shows the check mark.
 */
class HealthRecordsFilterAdapter(
    internal val filterClickedListener: FilterClickedListener,
    private val currentFilter: HealthRecordsFilter?
) : ListAdapter<HealthRecordsFilter, HealthRecordsFilterAdapter.FilterViewHolder>(DIFF_CALLBACK) {

    interface FilterClickedListener {
        fun onFilterClicked(healthRecordsFilter: HealthRecordsFilter)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HealthRecordsFilter>() {
            // Sibling filters are matched by title alone during diffing. The full equality in
            // areContentsTheSame then decides whether a matched row is rebound.
            override fun areItemsTheSame(oldItem: HealthRecordsFilter, newItem: HealthRecordsFilter) = oldItem.title == newItem.title

            override fun areContentsTheSame(oldItem: HealthRecordsFilter, newItem: HealthRecordsFilter) = oldItem == newItem
        }
    }

    inner class FilterViewHolder(private val binding: HealthRecordFilterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(filter: HealthRecordsFilter) {
            binding.title.text = filter.title
            // Uses equality with currentFilter. INVISIBLE rather than GONE keeps the check mark's
            // space, so titles line up whether or not they are checked.
            binding.checked.visibility = if (filter == currentFilter) View.VISIBLE else View.INVISIBLE

            // Null children count as none, which makes the filter a leaf.
            val children = filter.children.orEmpty()
            // Reset on every bind because holders are recycled. A group's open or closed state is
            // therefore not kept when its row is bound again.
            binding.children.visibility = View.GONE
            if (children.isNotEmpty()) {
                // A new layout manager and a new nested adapter are built on each bind of a group
                // row.
                binding.children.layoutManager = LinearLayoutManager(binding.children.context)
                binding.children.adapter = HealthRecordsFilterAdapter(filterClickedListener, currentFilter)
                    .also { it.submitList(children) }
                // A group that holds the current filter starts open.
                if (currentFilter != null && contains(children, currentFilter)) {
                    // Nesting repeats this at each level. If the current filter is a grandchild,
                    // the group opens, and so does the child group below it, whose own bind finds
                    // the filter too.
                    binding.children.visibility = View.VISIBLE
                }
            }

            // Leaves report the filter; groups toggle. Neither branch changes the check mark,
            // which depends only on the currentFilter given at construction.
            binding.header.setSafeOnClickListener {
                if (children.isEmpty()) {
                    filterClickedListener.onFilterClicked(filter)
                } else {
                    binding.children.visibility =
                        if (binding.children.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }

        /**
         * Depth-first search by equality through every nested level, with null children treated as
         * empty.
         */
        private fun contains(filters: List<HealthRecordsFilter>, filter: HealthRecordsFilter): Boolean =
            filters.any { it == filter || contains(it.children.orEmpty(), filter) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(HealthRecordFilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
