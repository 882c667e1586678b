/*
 * Feeds a RecyclerView from a flat list that mixes day titles and slot combinations, choosing a
 * view type and a matching holder from each item's class. Combination rows show the dates, look up
 * the vaccine name in the services list given at construction and report taps through
 * GenericSlotListener; title rows only show the date. Lists arrive through submitList, and
 * DiffUtil compares items by equality.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.CovidVaccineGenericSlotItemBinding
import it.dorveto.rlgeoapp.databinding.CovidVaccineGenericSlotTitleBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotTitle
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.toVisibleString

/**
 * Lists the free dates: a title row for each day, then one row for each slot combination (first
 * dose and, where the vaccine needs it, the second). A tapped combination goes to the listener.
 */
class CovidVaccineGenericSlotAdapter(
    private val services: List<CovidVaccineType>,
    internal val genericSlotListener: GenericSlotListener
) : ListAdapter<CovidVaccineGenericSlot, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Both view types come only from getItemViewType; onCreateViewHolder treats every value
         * other than VIEW_TYPE_TITLE as an item row.
         */
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_ITEM = 2

        /**
         * Identity and contents both use equality, so a changed item is seen as a different item:
         * DiffUtil removes the old row and inserts a new one instead of rebinding it.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<CovidVaccineGenericSlot> = object :
            DiffUtil.ItemCallback<CovidVaccineGenericSlot>() {
            override fun areItemsTheSame(oldItem: CovidVaccineGenericSlot, newItem: CovidVaccineGenericSlot) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: CovidVaccineGenericSlot, newItem: CovidVaccineGenericSlot) =
                oldItem == newItem
        }
    }

    interface GenericSlotListener {
        fun onGenericSlotSelected(covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination)
    }

    /**
     * Only title objects get the title layout; any other item type gets the combination layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is CovidVaccineGenericSlotTitle) VIEW_TYPE_TITLE else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_TITLE) {
            GenericSlotTitleViewHolder(
                CovidVaccineGenericSlotTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            GenericSlotItemViewHolder(
                CovidVaccineGenericSlotItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType picked the holder from the same item class.
        when (val item = getItem(position)) {
            is CovidVaccineGenericSlotTitle -> (holder as GenericSlotTitleViewHolder).bind(item)
            is CovidVaccineGenericSlotCombination -> (holder as GenericSlotItemViewHolder).bind(item)
        }
    }

    inner class GenericSlotTitleViewHolder(private val binding: CovidVaccineGenericSlotTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(title: CovidVaccineGenericSlotTitle) {
            binding.genericSlotsLabel.text = title.date
        }
    }

    inner class GenericSlotItemViewHolder(private val binding: CovidVaccineGenericSlotItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(combination: CovidVaccineGenericSlotCombination) {
            with(binding) {
                // The first dose date is formatted by toVisibleString; only the second slot may be
                // missing.
                firstSlotItem.text = combination.firstSlotItem.parsedDate.toVisibleString()

                secondSlotItem.apply {
                    // Single-dose combinations have no second slot: the row is hidden and cleared.
                    val second = combination.secondSlotItem
                    if (second != null) {
                        visibility = View.VISIBLE
                        text = second.parsedDate.toVisibleString()
                    } else {
                        visibility = View.GONE
                        text = null
                    }
                }

                // The vaccine name comes from the service whose id equals the first slot's
                // serviceId; with no match, for instance when the services list is empty, the
                // unknown-type string goes into the label.
                val covidType = services.find { combination.firstSlotItem.serviceId == it.id }?.name
                    ?: root.context.getString(R.string.covid_vaccine_type_unknown)
                vaccineType.text = root.context.getString(R.string.covid_vaccine_type_label, covidType)

                // Rebinding replaces the listener, so a recycled row always reports the
                // combination it now shows.
                root.setSafeOnClickListener {
                    genericSlotListener.onGenericSlotSelected(combination)
                }
            }
        }
    }
}
