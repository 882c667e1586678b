/*
 * Binds each vaccination site to one row of a list fed through submitList, with DiffUtil matching
 * rows by site and campaign. The holder shows the fixed fields, formats the distance when it is
 * known, and shows the doctors' names only for primary-care sites that list some. Taps on the
 * doctors' names and on the row go to the two callbacks of CovidPdSListener.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.CovidVaccinePdsItemBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

/**
 * Lists the vaccination sites: name, ASL, address, distance and, for primary-care clinics, a link
 * to their doctors. A tapped row is reported as the chosen site.
 */
class CovidVaccinePdSAdapter(
    internal val covidPdSListener: CovidPdSListener
) : ListAdapter<CovidVaccinePdS, CovidVaccinePdSAdapter.CovidVaccinePdSViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<CovidVaccinePdS> = object :
            DiffUtil.ItemCallback<CovidVaccinePdS>() {
            // A site offered under two campaigns counts as two distinct rows.
            override fun areItemsTheSame(oldItem: CovidVaccinePdS, newItem: CovidVaccinePdS) =
                oldItem.id == newItem.id && oldItem.campaignId == newItem.campaignId

            override fun areContentsTheSame(oldItem: CovidVaccinePdS, newItem: CovidVaccinePdS) =
                oldItem == newItem
        }
    }

    /**
     * onDoctorsListRequested comes only from the doctors label, and onCovidPdSSelected from the
     * whole row.
     */
    interface CovidPdSListener {
        fun onDoctorsListRequested(covidVaccinePdS: CovidVaccinePdS)
        fun onCovidPdSSelected(covidVaccinePdS: CovidVaccinePdS)
    }

    /**
     * There is a single view type, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CovidVaccinePdSViewHolder =
        CovidVaccinePdSViewHolder(
            CovidVaccinePdsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: CovidVaccinePdSViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CovidVaccinePdSViewHolder(private val binding: CovidVaccinePdsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(covidVaccinePdS: CovidVaccinePdS) {
            with(binding) {
                name.text = covidVaccinePdS.name
                asl.text = covidVaccinePdS.asl
                address.text = covidVaccinePdS.address

                distance.apply {
                    // Float.MAX_VALUE means no distance is known: the label keeps its space.
                    if (Float.MAX_VALUE > covidVaccinePdS.distance) {
                        visibility = View.VISIBLE
                        // The distance is divided by 1000 before formatting: 2500 becomes 2.5.
                        text = root.context.getString(R.string.slots_distance, covidVaccinePdS.distance / 1000)
                    } else {
                        visibility = View.INVISIBLE
                    }
                }

                doctors.apply {
                    // Other types, or a UCP site with an empty list, hide the doctors row
                    // entirely.
                    if (CovidPdSType.UCP == covidVaccinePdS.type && covidVaccinePdS.doctorList.isNotEmpty()) {
                        visibility = View.VISIBLE
                        // Trimming drops the joining space when one name part is blank, so a blank
                        // first name leaves just the last name.
                        text = covidVaccinePdS.doctorList.joinToString(", ") { "${it.firstName} ${it.lastName}".trim() }
                        setSafeOnClickListener { covidPdSListener.onDoctorsListRequested(covidVaccinePdS) }
                    } else {
                        visibility = View.GONE
                        // Removing the listener stops a recycled row from reporting the site it
                        // showed before.
                        setOnClickListener(null)
                    }
                }

                // The listener is set on every bind, so the row always reports the site it
                // currently shows.
                root.setSafeOnClickListener {
                    covidPdSListener.onCovidPdSSelected(covidVaccinePdS)
                }
            }
        }
    }
}
