/*
 * Shows the privacy text with working links and keeps both actions disabled until the checkbox is
 * ticked. Booking opens a two-item dialog that pushes either the scanner step or the manual entry
 * step onto the flow stack; managing pushes the appointment lookup step. The binding lives only
 * between onViewCreated and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentBookingNuovoInizioBinding
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso

/**
 * First step of the specialist booking flow inside ControlloFlussoFragment: once the privacy terms
 * are accepted the user books (prescription scanned or typed) or manages a booked appointment.
 */
class BookingNuovoInizio : FrammentoDiFlusso() {

    companion object {
        @JvmStatic
        fun newInstance() = BookingNuovoInizio()
    }

    private var binding: FragmentBookingNuovoInizioBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_booking_nuovo_inizio, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flow title is set through delegato each time the view is created.
        delegato.impostaTitoloFlusso(getString(R.string.booking_covid_appointment))

        binding = FragmentBookingNuovoInizioBinding.bind(view)
        // binding was assigned just above, so the early return is never taken.
        with(binding ?: return) {
            privacyAcceptanceMessage.apply {
                // Without a movement method, the links inside the HTML text would not respond to
                // taps.
                movementMethod = LinkMovementMethod()
                text = HtmlCompat.fromHtml(
                    getString(R.string.generic_privacy_text, getString(R.string.privacy)),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            // Both actions are only available once the privacy terms are accepted
            privacyAcceptanceButton.setOnCheckedChangeListener { _, checked -> enableButtons(checked) }
            // The listener only fires on later changes, so the current state, for instance a
            // restored tick, is applied here once.
            enableButtons(privacyAcceptanceButton.isChecked)

            prenota.setSafeOnClickListener {
                // Item 0 is the scan option and item 1 the manual entry, matching the array order.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.booking_covid_appointment)
                    .setItems(
                        arrayOf(getString(R.string.prescription_scan_button), getString(R.string.prescription_insert_button))
                    ) { _, which ->
                        delegato.pushToStack(if (which == 0) ScannerFragment.newInstance() else Manuale.newInstance())
                    }
                    .show()
            }

            gestisci.setSafeOnClickListener {
                delegato.pushToStack(IdentificaAppuntamento.newInstance())
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Does nothing once the binding is cleared.
     */
    private fun enableButtons(enabled: Boolean) {
        binding?.run {
            prenota.isEnabled = enabled
            gestisci.isEnabled = enabled
        }
    }
}
