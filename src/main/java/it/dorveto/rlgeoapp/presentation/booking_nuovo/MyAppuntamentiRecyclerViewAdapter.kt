/*
 * Backs a plain RecyclerView with a fixed list given at construction; each bind fills the row's
 * two text fields and sets its click to pass the item to onClick.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.data.dto.V3ExperienceApisCitizensAvailabilitiesDTO
import it.dorveto.rlgeoapp.databinding.FragmentListaAppuntamentiBinding

/**
 * Lists the appointments offered for the prescription: date and time first, then the hospital
 * and its address. A tapped row is handed to onClick.
 */
class MyAppuntamentiRecyclerViewAdapter(
    private val values: List<V3ExperienceApisCitizensAvailabilitiesDTO.AvailabilityRAreaDTO>,
    private val onClick: (V3ExperienceApisCitizensAvailabilitiesDTO.AvailabilityRAreaDTO) -> Unit
) : RecyclerView.Adapter<MyAppuntamentiRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(FragmentListaAppuntamentiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]

        // The date comes as "yyyy-MM-ddTHH:mm...": shown as "yyyy-MM-dd HH:mm" when long enough.
        holder.itemNumber.text = item.date?.let {
            // Keeps characters 0 to 9 and 11 to 15, replacing the separator at index 10 with a
            // space; shorter strings are shown unchanged, and a null date becomes empty text.
            if (it.length >= 16) "${it.substring(0, 10)} ${it.substring(11, 16)}" else it
        }.orEmpty()
        // A missing name or address is dropped, so no blank line appears; when both are missing
        // the text is empty.
        holder.content.text = listOfNotNull(item.hospital?.name, item.site?.address)
            .joinToString("\n")

        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: FragmentListaAppuntamentiBinding) : RecyclerView.ViewHolder(binding.root) {
        val itemNumber = binding.itemNumber
        val content = binding.content
    }
}
