/*
 * Lists the doctors of a point of service as one text row each, built from a list fixed at
 * construction; onBindViewHolder binds the doctor at the given position.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.CovidVaccineDoctorItemBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS

class DoctorsAdapter(private val doctorsList: List<CovidVaccinePdS.Doctor>) : RecyclerView.Adapter<DoctorsAdapter.DoctorsViewHolder>() {

    inner class DoctorsViewHolder(private val binding: CovidVaccineDoctorItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(doctor: CovidVaccinePdS.Doctor) {
            // Blank name parts are dropped before joining, so there is never a stray space: a
            // blank first name with last name "X" gives "X", and two blank parts give an empty
            // string.
            val fullName = listOfNotNull(doctor.firstName.ifBlank { null }, doctor.lastName.ifBlank { null }).joinToString(" ")
            binding.doctor.text = fullName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorsViewHolder {
        val binding = CovidVaccineDoctorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DoctorsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DoctorsViewHolder, position: Int) = holder.bind(doctorsList[position])

    override fun getItemCount(): Int = doctorsList.count()

}
