/*
 * Shows available booking slots in a RecyclerView, with date title rows mixed among slot rows.
 * ListAdapter diffs each submitted list with DIFF_CALLBACK. getItemViewType picks a view type from
 * each entry's class, onCreateViewHolder inflates the matching binding, and onBindViewHolder hands
 * the entry to that holder's bind. Slot rows show the access type, date, site, free count, an
 * optional distance and a pediatric badge, and report taps to the listener given at construction.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.DriveInAvailableSlotItemBinding
import it.dorveto.rlgeoapp.databinding.DriveInAvailableSlotTitleBinding
import it.dorveto.rlgeoapp.domain.models.AvailableSlot
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.AvailableSlotTitle
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.domain.models.enums.PopType
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.toVisibleString

class AvailableSlotSearchAdapter(
    internal val availableSlotClickListener: AvailableSlotClickListener
) : ListAdapter<AvailableSlot, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_ITEM = 2

        /**
         * Both checks use equality, so a slot whose data changed counts as a different item, and
         * DiffUtil removes and reinserts it rather than updating the row in place.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AvailableSlot> = object :
            DiffUtil.ItemCallback<AvailableSlot>() {
            override fun areItemsTheSame(
                oldItem: AvailableSlot,
                newItem: AvailableSlot
            ) = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: AvailableSlot,
                newItem: AvailableSlot
            ) = oldItem == newItem
        }
    }

    interface AvailableSlotClickListener {
        fun onAvailableSlotClicked(availableSlotItem: AvailableSlotItem)
    }

    /**
     * Any view type other than VIEW_TYPE_TITLE gets a slot row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_TITLE) {
            val binding = DriveInAvailableSlotTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AvailableSlotTitleViewHolder(binding)
        } else {
            val binding = DriveInAvailableSlotItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AvailableSlotItemViewHolder(binding)
        }

    /**
     * The safe casts skip bind when the entry does not match the holder, so the holder keeps
     * whatever it last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AvailableSlotTitleViewHolder) {
            (getItem(position) as? AvailableSlotTitle)
                ?.also {
                    holder.bind(it)
                }
        } else if (holder is AvailableSlotItemViewHolder) {
            (getItem(position) as? AvailableSlotItem)
                ?.also {
                    holder.bind(it)
                }
        }
    }

    /**
     * Dispatch is by the entry's runtime class, which keeps titles and slots on their own holders.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is AvailableSlotTitle -> VIEW_TYPE_TITLE
            is AvailableSlotItem -> VIEW_TYPE_ITEM
        }

    inner class AvailableSlotTitleViewHolder(
        private val binding: DriveInAvailableSlotTitleBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(availableSlotTitle: AvailableSlotTitle) {
            binding.apply {
                availableSlotLabel.setText(availableSlotTitle.date)
            }
        }
    }

    /**
     * Inner, so that bind can reach the adapter's availableSlotClickListener.
     */
    inner class AvailableSlotItemViewHolder(
        private val binding: DriveInAvailableSlotItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            availableSlotItem: AvailableSlotItem
        ) {
            binding.apply {
                // Only WALK_IN gets the walk-in icon; every other access type shows the drive-in
                // icon.
                availableSlotAccessTypeIcon.setImageResource(
                    if (AccessType.WALK_IN == availableSlotItem.accessType) {
                        R.drawable.ic_access_walk_in
                    } else {
                        R.drawable.ic_access_drive_in
                    }
                )
                availableSlotAccessTypeDescription.setText(
                    availableSlotItem.accessType.toString(
                        root.context
                    )
                )
                availableSlotDatetime.setText(
                    availableSlotItem.parsedDate.toVisibleString()
                )
                availableSlotDriveIn.setText(availableSlotItem.site.description)
                availableSlotFreeCounter.setText(
                    root.context.getString(
                        R.string.slots_free_counter,
                        availableSlotItem.availableSlots
                    )
                )
                availableSlotDistance.apply {
                    // A distance equal to Float.MAX_VALUE hides the label. Otherwise the distance
                    // is divided by 1000 for display, so 2500 becomes 2.5. INVISIBLE keeps the
                    // label's space in the layout, so the row keeps its size either way.
                    if (Float.MAX_VALUE > availableSlotItem.site.distance) {
                        visibility = View.VISIBLE
                        text = root.context.getString(
                            R.string.slots_distance,
                            availableSlotItem.site.distance / 1000
                        )
                    } else {
                        visibility = View.INVISIBLE
                    }
                }
                availableSlotPopType.apply {
                    // Only pediatric sites show the badge. GONE removes its space for all other
                    // pop types.
                    if (PopType.PEDIATRICO == availableSlotItem.site.popType) {
                        visibility = View.VISIBLE
                        text = PopType.PEDIATRICO.toString(root.context)
                    } else {
                        visibility = View.GONE
                    }
                }
                // Each bind sets a new listener that captures this item, so a recycled holder
                // reports the slot it currently shows.
                root.setSafeOnClickListener {
                    availableSlotClickListener.onAvailableSlotClicked(availableSlotItem)
                }
            }
        }

    }
}
