/*
 * Shows a bottom sheet whose content is entirely the inflated layout; code adds only the two
 * dismiss handlers.
 */
package it.dorveto.rlgeoapp.presentation.user.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.dorveto.rlgeoapp.databinding.DialogMedicoFamgliaBinding

/**
 * Information sheet about the family doctor, opened from the doctor row of "my data". The texts
 * are the layout's own; both buttons close the sheet (the choice itself runs in the medic search
 * flow of the same screen).
 */
class MedicoFamigliaDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Takes no arguments, so the sheet carries no state beyond its layout.
         */
        fun newInstance() = MedicoFamigliaDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the dialog attaches the returned root itself.
        val binding = DialogMedicoFamgliaBinding.inflate(inflater, container, false)
        binding.dialogClose.setOnClickListener { dismiss() }
        // This button only dismisses the sheet as well; it starts no navigation of its own.
        binding.buttonOpenSaluteLazio.setOnClickListener { dismiss() }
        return binding.root
    }
}
