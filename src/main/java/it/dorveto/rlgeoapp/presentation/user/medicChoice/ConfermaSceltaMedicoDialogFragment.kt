/*
 * A bottom sheet that asks the user to confirm assigning a doctor. Its arguments come from
 * newInstance, including an optional delegation type. All content is built in onCreateView: the
 * view is inflated, the message is chosen by comparing cfAssistito with cfRichiedente, and the
 * message is rendered from HTML. Confirming notifies the hosting activity through
 * ConfermaListener, but only if the activity implements it, and then dismisses. Closing or tapping
 * outside only dismisses.
 */
package it.dorveto.rlgeoapp.presentation.user.medicChoice

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import it.dorveto.rlgeoapp.R

class ConfermaSceltaMedicoDialogFragment : BottomSheetDialogFragment() {

    /**
     * The hosting activity implements this to learn that the user confirmed. A fragment has no
     * other way to report the choice.
     */
    interface ConfermaListener {
        fun onConferma()
    }

    companion object {
        /**
         * tipoDelega may be null. It is still stored, and onCreateView turns it into an empty
         * string.
         */
        fun newInstance(
            nome: String,
            cognome: String,
            cfAssistito: String,
            cfRichiedente: String,
            tipoDelega: String?
        ): ConfermaSceltaMedicoDialogFragment {
            val f = ConfermaSceltaMedicoDialogFragment()
            val b = Bundle()
            b.putString("nome", nome)
            b.putString("cognome", cognome)
            b.putString("cfAssistito", cfAssistito)
            b.putString("cfRichiedente", cfRichiedente)
            b.putString("tipoDelega", tipoDelega)
            f.arguments = b
            return f
        }
    }

    /**
     * Tapping outside the sheet cancels it, with no call to the listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_conferma_medico, container, false)

        // Recupera dati dagli argomenti
        val nome = arguments?.getString("nome") ?: ""
        val cognome = arguments?.getString("cognome") ?: ""
        val cfAssistito = arguments?.getString("cfAssistito") ?: ""
        val cfRichiedente = arguments?.getString("cfRichiedente") ?: ""
        // With a null delegation type, the assistito message shows an empty slot where the type
        // would go.
        val tipoDelega = arguments?.getString("tipoDelega") ?: ""
        val isOwn = cfAssistito == cfRichiedente

        val textDialogMessage = view.findViewById<TextView>(R.id.textDialogMessage)
        val btnConferma = view.findViewById<MaterialButton>(R.id.buttonConferma)
        val btnClose = view.findViewById<ImageButton>(R.id.buttonClose)

        // Imposta il messaggio interpretato come HTML
        val rawText = if (isOwn) {
            getString(R.string.msg_conferma_assegnazione_propria, nome, cognome)
        } else {
            getString(R.string.msg_conferma_assegnazione_assistito, nome, cognome, cfAssistito, tipoDelega)
        }
        val spannedText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(rawText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(rawText)
        }
        textDialogMessage.text = spannedText

        btnConferma.setOnClickListener {
            (activity as? ConfermaListener)?.onConferma()
            dismiss()
        }
        btnClose.setOnClickListener {
            dismiss()
        }

        return view
    }
}
