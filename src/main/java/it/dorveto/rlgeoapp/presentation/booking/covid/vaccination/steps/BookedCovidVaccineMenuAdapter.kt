/*
 * Shows each booked vaccination slot as one list row with a label, a date and, unless the booking
 * is of type UCP, the vaccine name. Each row's label depends on the whole list, not just its own
 * item, so the holder is an inner class reading the adapter's `items`. The vaccine name comes from
 * matching the item's `serviceId` against `services`.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.CovidVaccineBookedSlotBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.extensions.toCovidVaccineDayDate
import it.dorveto.rlgeoapp.extensions.toVisibleString

/**
 * `items` gives the rows in order. `services` is only searched by id to turn a booking's
 * `serviceId` into a display name.
 */
class BookedCovidVaccineMenuAdapter(
    private val services: List<CovidVaccineType>,
    private val items: List<CovidVaccineBookedData>
)
    : RecyclerView.Adapter<BookedCovidVaccineMenuAdapter.BookedSlotViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookedSlotViewHolder {
        // Inflates with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        val binding = CovidVaccineBookedSlotBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return BookedSlotViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookedSlotViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    inner class BookedSlotViewHolder(private val binding: CovidVaccineBookedSlotBinding)
         : RecyclerView.ViewHolder(binding.root) {

        fun bind(covidVaccineBookedData: CovidVaccineBookedData, position: Int) {
            binding.slotLabel.text = when {
                // Only the first item's type is checked, so when it is UCP every row gets the UCP
                // label, even rows whose own type differs.
                CovidPdSType.UCP == items.firstOrNull()?.type -> {
                    binding.root.context.getString(R.string.booked_covid_vaccine_ucp_slot_label)
                }
                // Rows are numbered from one, so position 0 shows 1 and position 1 shows 2.
                items.size > 1 -> {
                    binding.root.context.getString(
                        R.string.booked_covid_vaccine_slot_label,
                        position + 1
                    )
                }
                else -> {
                    binding.root.context.getString(R.string.booked_covid_vaccine_single_slot_label)
                }
            }

            // The subject is a fixed constant, so the branch matches only when this item's type
            // equals COVID_CENTER. Every other type uses the day-date format.
            binding.slotDate.text = when (CovidPdSType.COVID_CENTER) {
                covidVaccineBookedData.type -> covidVaccineBookedData.parsedDate.toVisibleString()

                else -> covidVaccineBookedData.parsedDate.toCovidVaccineDayDate()
            }

            binding.slotVaccine.apply {
                when (CovidPdSType.UCP) {
                    covidVaccineBookedData.type -> {
                        // Visibility and text are set in both branches because view holders are
                        // recycled and would otherwise keep a previous row's vaccine name.
                        this.visibility = View.GONE
                        this.text = null
                    }

                    else -> {
                        this.visibility = View.VISIBLE
                        this.text = binding.root.context.getString(R.string.covid_vaccine_type_label, (
                            services.find {
                                // When no service has a matching id, the unknown-type string is
                                // formatted in its place.
                                it.id == covidVaccineBookedData.serviceId
                            }?.name
                        ) ?: binding.root.context.getString(R.string.covid_vaccine_type_unknown)
                        )
                    }
                }
            }
        }

    }

}
