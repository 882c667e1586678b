/*
 * A bottom sheet that asks the user to confirm revoking a doctor. Callers create it through
 * newInstance, which stores the doctor name and the two cf codes as fragment arguments.
 * onCreateView only inflates the layout. onViewCreated then reads those arguments back, chooses
 * and HTML-parses the message, and wires the buttons. Either button dismisses the sheet.
 */
package it.dorveto.rlgeoapp.presentation.user.medicChoice

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import it.dorveto.rlgeoapp.R

class ConfermaRevocaMedicoDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The bundle keys must match the ones read in onViewCreated. Values go in the fragment
         * arguments so they survive the fragment being recreated.
         */
        fun newInstance(nome: String, cfAssistito: String, cfRichiedente: String) : ConfermaRevocaMedicoDialogFragment {
            val f = ConfermaRevocaMedicoDialogFragment()
            val b = Bundle()
            b.putString("nome", nome)
            b.putString("cfAssistito", cfAssistito)
            b.putString("cfRichiedente", cfRichiedente)
            f.arguments = b
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_revoca_medico, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Recupera i dati dagli argomenti
        val nome = arguments?.getString("nome") ?: ""
        // A missing argument becomes an empty string, so the sheet still renders, with blanks in
        // the message.
        val cfAssistito = arguments?.getString("cfAssistito") ?: ""
        val cfRichiedente = arguments?.getString("cfRichiedente") ?: ""
        // Equal codes mean the requester is revoking their own doctor, for example "A" == "A"
        // gives true; otherwise the requester acts for another assistito.
        val isOwn = cfAssistito == cfRichiedente

        val textDialogMessage = view.findViewById<TextView>(R.id.textDialogMessage)
        val btnConferma = view.findViewById<MaterialButton>(R.id.buttonConferma)
        val btnClose = view.findViewById<ImageButton>(R.id.buttonClose)

        Log.d("USER",  "Richiedente: $cfRichiedente | NomeMEdico: $nome" )

        // The own-revocation string takes only the name; the other string also takes cfAssistito
        // as a second format argument.
        val text = if (isOwn) {
            getString(R.string.msg_conferma_revoca_propria, nome)
        } else {
            getString(R.string.msg_conferma_revoca_assistito, nome, cfAssistito)
        }
        // The flag-taking overload needs API 24 (N); older devices fall back to the deprecated
        // single-argument overload.
        val spannedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
        textDialogMessage.text = spannedText

        btnClose.setOnClickListener {
            dismiss()
        }


        // Sets the label from a string resource at runtime, replacing whatever text the layout
        // declares.
        btnConferma.setText(R.string.btn_conferma_revoca)

        btnConferma.setOnClickListener {
            dismiss()
        }
    }
}
