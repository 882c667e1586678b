/*
 * Shows a fixed list of news slides: the list passed at construction feeds getItemCount and
 * onBindViewHolder, and nothing here notifies a change, so new slides need a new adapter. Each
 * holder sets the card title and forwards a tap to the SliderItemSelectedListener.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.HomeSectionSliderItemBinding
import it.dorveto.rlgeoapp.domain.models.HomeSliderItem
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

/**
 * News slides of the home section: one card per item, showing its title; a tap hands the item to
 * the listener.
 */
class HomeSectionSliderAdapter(
    private val items: List<HomeSliderItem>,
    internal val sliderItemSelectedListener: SliderItemSelectedListener
) : RecyclerView.Adapter<HomeSectionSliderAdapter.SliderItemViewHolder>() {

    interface SliderItemSelectedListener {
        fun onSliderItemSelected(homeSliderItem: HomeSliderItem)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderItemViewHolder =
        SliderItemViewHolder(
            HomeSectionSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: SliderItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class SliderItemViewHolder(private val binding: HomeSectionSliderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(homeSliderItem: HomeSliderItem) {
            // A missing title shows as empty text.
            binding.homeMenuSliderTitle.text = homeSliderItem.title?.localizedText.orEmpty()
            // Each bind replaces the listener, so a tap reports the item of the latest bind.
            binding.root.setSafeOnClickListener {
                sliderItemSelectedListener.onSliderItemSelected(homeSliderItem)
            }
        }
    }
}
