/*
 * Collects a health card number in a bottom sheet and hands it to the callback set through
 * setOnConfermaClicked. A text watcher re-validates on every edit and toggles both the confirm
 * button and the field error. Confirm checks the trimmed text once more, dismisses the sheet and
 * then passes the number on.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.BottomSheetInserisciTesseraBinding
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

/**
 * Asks for the health card number when the scanned fiscal code is not the logged-in user's one.
 * Confirm is enabled only for a 20-digit number, the same rule the manual entry uses.
 */
class InserisciTesseraSanitariaBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val TESSERA_SANITARIA_SIZE = 20

        @JvmStatic
        fun newInstance() = InserisciTesseraSanitariaBottomSheet()
    }

    private var binding: BottomSheetInserisciTesseraBinding? = null
    /**
     * Stays null until setOnConfermaClicked is called; without it, confirm only dismisses the
     * sheet.
     */
    private var onConfermaClicked: ((String) -> Unit)? = null

    fun setOnConfermaClicked(listener: (String) -> Unit) {
        onConfermaClicked = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_inserisci_tessera, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = BottomSheetInserisciTesseraBinding.bind(view).apply {
            infoWindowContentToolbar.setNavigationOnClickListener { dismiss() }
            // Starts disabled, since the field is empty and the watcher only runs after edits.
            btnConferma.isEnabled = false

            etTesseraSanitaria.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    val valid = isValid(s?.toString().orEmpty())
                    btnConferma.isEnabled = valid
                    // An empty field shows no error, while a partial entry does: 19 digits disable
                    // confirm and show the error.
                    inputLayoutTessera.error =
                        if (valid || s.isNullOrEmpty()) null else getString(R.string.health_card_number_error)
                }
            })

            btnConferma.setSafeOnClickListener {
                val tessera = etTesseraSanitaria.text?.toString()?.trim().orEmpty()
                // The text is checked again at click time, so invalid text is never passed on.
                if (isValid(tessera)) {
                    dismiss()
                    onConfermaClicked?.invoke(tessera)
                }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Spaces around the number are ignored: 20 digits with a leading space are valid, while 19
     * digits plus a letter are not.
     */
    private fun isValid(tessera: String): Boolean =
        tessera.trim().length == TESSERA_SANITARIA_SIZE && tessera.trim().all { it.isDigit() }
}
