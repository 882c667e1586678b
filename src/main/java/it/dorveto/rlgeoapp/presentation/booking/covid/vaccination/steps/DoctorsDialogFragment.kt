/*
 * Shows a point of service's name and its doctors in a bottom sheet. newInstance stores the point
 * of service in the arguments, and onViewCreated reads it back before filling the header and
 * building a DoctorsAdapter over its doctor list. The binding is held between onCreateView and
 * onViewCreated, so onCreateView must run first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import it.dorveto.rlgeoapp.databinding.CovidVaccineDoctorsFragmentBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

class DoctorsDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Both keys hold the same string, so the saved-state lookup and the arguments lookup read
         * the same key.
         */
        private const val EXTRA_PDS = "pds"
        private const val BUNDLE_PDS = "pds"
        /**
         * The class's toString value, for example "class " followed by the full class name.
         */
        val TAG: String = DoctorsDialogFragment::class.java.toString()
        fun newInstance(covidVaccinePdS: CovidVaccinePdS) = DoctorsDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_PDS, covidVaccinePdS)
            }
        }
    }

    private var covidVaccinePdS: CovidVaccinePdS? = null
    private var binding: CovidVaccineDoctorsFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CovidVaccineDoctorsFragmentBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value in the saved state bundle takes precedence over the arguments; if neither holds
        // one, the field stays null.
        covidVaccinePdS = savedInstanceState?.getParcelable(BUNDLE_PDS) ?: arguments?.getParcelable(EXTRA_PDS)
        binding?.apply {
            doctorsClose.setSafeOnClickListener { dismiss() }
            doctorsName.text = covidVaccinePdS?.name
            // The list is set up only while the fragment has an activity; a missing point of
            // service or doctor list gives an empty adapter rather than a crash.
            activity?.let {
                doctorsList.apply {
                    layoutManager = LinearLayoutManager(it)
                    adapter = DoctorsAdapter(covidVaccinePdS?.doctorList ?: emptyList())
                }
            }
        }
    }

}
