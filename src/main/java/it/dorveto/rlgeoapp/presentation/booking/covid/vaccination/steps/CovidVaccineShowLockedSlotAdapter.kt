/*
 * Shows a fixed list of vaccination slots as RecyclerView rows, each filled with the point of
 * service's name, ASL and address, a formatted date and an optional vaccine label. Both lists are
 * given at construction and never change: items supplies the rows, and services is only used to
 * turn a slot's serviceId into a vaccine name. onCreateViewHolder inflates one row binding per
 * holder, and onBindViewHolder passes the slot at that position to bind, which sets every view
 * again.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.CovidVaccineLockedSlotItemBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineDetailedSlot
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.extensions.toCovidVaccineDayDate
import it.dorveto.rlgeoapp.extensions.toVisibleString

class CovidVaccineShowLockedSlotAdapter(
    private val services: List<CovidVaccineType>,
    private val items: List<CovidVaccineDetailedSlot>
) : RecyclerView.Adapter<CovidVaccineShowLockedSlotAdapter.CovidVaccineShowLockedSlotViewHolder>() {

    inner class CovidVaccineShowLockedSlotViewHolder(
        private val binding: CovidVaccineLockedSlotItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(covidVaccineDetailedSlot: CovidVaccineDetailedSlot) {
            binding.pdSName.text = covidVaccineDetailedSlot.pdS.name
            binding.pdSAsl.text = covidVaccineDetailedSlot.pdS.asl
            binding.pdSAddress.text = covidVaccineDetailedSlot.pdS.address
            // The date format depends on the point of service's type: COVID_CENTER slots use
            // toVisibleString, and every other type, including a null type, uses
            // toCovidVaccineDayDate.
            binding.slotDate.text =
                when {
                    CovidPdSType.COVID_CENTER == covidVaccineDetailedSlot.pdS.type ->
                        covidVaccineDetailedSlot.parsedDate.toVisibleString()
                    else ->
                        covidVaccineDetailedSlot.parsedDate.toCovidVaccineDayDate()
                }
            // Both branches set visibility and text, so a recycled row never keeps the previous
            // slot's vaccine label.
            binding.slotVaccine.apply {
                if (CovidPdSType.UCP != covidVaccineDetailedSlot.pdS.type) {
                    visibility = View.VISIBLE
                    // Takes the first service whose id equals the slot's serviceId; if none
                    // matches or its name is null, the unknown-type string is used, so the label
                    // is always filled in.
                    val covidType =
                        services.find { covidVaccineDetailedSlot.serviceId == it.id }?.name
                            ?: binding.root.context.getString(R.string.covid_vaccine_type_unknown)
                    text = binding.root.context.getString(R.string.covid_vaccine_type_label, covidType)
                } else {
                    // UCP points of service show no vaccine line at all.
                    visibility = View.GONE
                    text = null
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CovidVaccineShowLockedSlotViewHolder {
        val binding = CovidVaccineLockedSlotItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CovidVaccineShowLockedSlotViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CovidVaccineShowLockedSlotViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.count()

}
