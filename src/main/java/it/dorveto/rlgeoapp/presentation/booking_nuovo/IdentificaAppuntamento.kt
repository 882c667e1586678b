/*
 * Lets the user look up an existing appointment by fiscal code and booking code. When the typed
 * fiscal code is not the one in the signed-in user's access token, it also asks for a health card
 * number. Text watchers on the three fields rerun verificaCampi, which shows or hides the card
 * field and enables the search button only when the inputs pass their format checks. A click hands
 * the trimmed values to cercaAppuntamento, which fetches the patient, checks the card, fetches the
 * booking and fills the shared delegato.stato map before pushing ResocontoAppuntamento. All view
 * access goes through binding, valid only between onCreateView and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.databinding.FragmentIdentificaAppuntamentoBinding
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import org.koin.android.ext.android.getKoin
import timber.log.Timber
import java.util.regex.Pattern

class IdentificaAppuntamento : FrammentoDiFlusso() {

    private var _binding: FragmentIdentificaAppuntamentoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. The coroutines that touch it are
     * launched in viewLifecycleOwner's scope, so they are cancelled along with the view.
     */
    private val binding get() = _binding!!

    /**
     * Resolved from Koin on first use, so the lookup happens only when cercaAppuntamento first
     * calls the API.
     */
    private val apiService: PrenotaSmartApi by lazy {
        getKoin().get()
    }

    /**
     * Assigned in onViewCreated to the card field and null before that, so the safe calls on it do
     * nothing until then.
     */
    private var tesseraSanitaria: TextInputEditText? = null
    /**
     * Digits kept at the start of the card field. The field's text is validated and compared with
     * the prefix included, so a 20-digit card means these 7 digits plus 13 typed ones.
     */
    private val prefisso = "8038000"


    // Pattern per la validazione di un codice fiscale
    private val codiceFiscalePattern = Pattern.compile("^[A-Z]{6}[0-9]{2}[A-Z][0-9]{2}[A-Z][0-9]{3}[A-Z]$")

    companion object {
        /**
         * Restituisce una nuova istanza del fragment.
         */
        @JvmStatic
        fun newInstance(): IdentificaAppuntamento {
            return IdentificaAppuntamento()
        }
    }

    /**
     * Reports the screen title to delegato at creation time, before any view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title =
            getString(R.string.identifica_appuntamento)
        delegato.impostaTitoloFlusso(title)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdentificaAppuntamentoBinding.inflate(inflater, container, false)

        // The progress HUD is built only when the fragment is attached to an activity, and the
        // user cannot dismiss it.
        activity?.let { ctx ->
            progress =
                KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.progress_label_availabilities))
                    .setCancellable(false)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
        }
        return binding.root
    }

    /**
     * Reads the fiscal number from the current access token. Returns an empty string when there is
     * no auth state, no token or nothing could be extracted, which verificaCampi treats as not
     * signed in.
     */
    private suspend fun getCFLogged(): String {
        val authState: AuthState? = userViewModel.getAuthState()
        val token = authState?.accessToken
        var cfLogged = ""

        val cf = token?.extractFiscalNumber()
        if (cf != null) {
            cfLogged = cf
        }
        return cfLogged
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Watchers are attached before setupTesseraSanitaria writes the prefix, so that write
        // already fires afterTextChanged and schedules a verificaCampi run.
        setupTextWatchers()

        // 🔹 Inizializza il riferimento al campo "Tessera Sanitaria"
        tesseraSanitaria = binding.etTesseraSanitaria

        setupTesseraSanitaria()

        binding.btnCercaAppuntamento.setOnClickListener {
            val cf = binding.etCodiceFiscale.text.toString().trim()
            val codicePrenotazione = binding.etCodicePrenotazione.text.toString().trim()
            var tesseraSanitaria = binding.etTesseraSanitaria.text.toString().trim()

            val containerTS = binding.etTesseraSanitariaContainer

            // When the card field is hidden the typed card is dropped, and the blank value makes
            // cercaAppuntamento skip the card check.
            if (containerTS.visibility != View.VISIBLE) {
                tesseraSanitaria = ""
            }

            // verificaCampi normally keeps the button disabled in this case; this guard still
            // stops a search with an empty fiscal or booking code.
            if (cf.isBlank() || codicePrenotazione.isBlank()) {
                Snackbar.make(binding.root, R.string.server_error_message, Snackbar.LENGTH_LONG).show()
                return@setOnClickListener
            }

            Log.d("CallCercaAppunamento", "TesseraSanitaria: "+tesseraSanitaria)
            cercaAppuntamento(cf, codicePrenotazione,tesseraSanitaria)
        }
    }

    /**
     * Puts the prefix in the field with the cursor after it, then keeps it in place with a
     * watcher.
     */
    private fun setupTesseraSanitaria() {
        tesseraSanitaria?.setText(prefisso)
        tesseraSanitaria?.setSelection(prefisso.length) // Imposta cursore dopo il prefisso

        // 🔹 Usa un TextWatcher per mantenere il prefisso
        tesseraSanitaria?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit that breaks the prefix, such as deleting one of its digits, resets the
                // field to the bare prefix and drops whatever else was typed; an empty field is
                // left empty. The setText call re-enters this method, but the new text starts with
                // the prefix, so the recursion stops there.
                if (!s.isNullOrEmpty() && !s.startsWith(prefisso)) {
                    tesseraSanitaria?.setText(prefisso)
                    tesseraSanitaria?.setSelection(prefisso.length) // Forza il cursore dopo il prefisso
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Shows the field; verificaCampi then hides its container when no card is needed.
        tesseraSanitaria?.setVisibility(true)

    }

    private fun getTesseraSanitariaSenzaPrefisso(): String {
        return binding.etTesseraSanitaria.text.toString().removePrefix(prefisso)
    }


    private fun setupTextWatchers() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // verificaCampi suspends to read the auth state, so each edit launches it in the
                // view's scope rather than calling it directly.
                viewLifecycleOwner.lifecycleScope.launch {
                    Log.d("afterTextChanged","afterTextChanged")
                    verificaCampi()
                }
            }
        }

        tesseraSanitaria?.setSelection(prefisso.length)

        binding.etCodiceFiscale.addTextChangedListener(watcher)
        binding.etCodicePrenotazione.addTextChangedListener(watcher)
        binding.etTesseraSanitaria.addTextChangedListener(watcher)

        // Runs one check at start so the button state and card field visibility match the initial
        // inputs.
        viewLifecycleOwner.lifecycleScope.launch {
            verificaCampi()
        }
    }

    /**
     * Verifica se un codice fiscale è valido.
     */
    private fun isValidCodiceFiscale(cf: String): Boolean {
        // Matches exactly 16 uppercase characters in the pattern's letter and digit layout.
        // Lowercase input fails, because nothing here converts case.
        return codiceFiscalePattern.matcher(cf).matches()
    }

    /**
     * Verifica se la tessera sanitaria è valida.
     * Requisiti: esattamente 20 caratteri, tutti numerici.
     */
    private fun isValidTesseraSanitaria(ts: String): Boolean {
        // The string passed in includes the prefix, so the bare prefix of 7 digits fails, while
        // the prefix plus 13 typed digits passes.
        return ts.length == 20 && ts.all { it.isDigit() }
    }


    /**
     * Abilita/Disabilita il bottone di prenotazione in base ai dati inseriti dall'utente.
     */
    private suspend fun verificaCampi() {
        val cf = binding.etCodiceFiscale.text.toString().trim()
        val codicePrenotazione = binding.etCodicePrenotazione.text.toString().trim()

        // cfDiverso ends up true when no fiscal number is signed in or the typed code differs from
        // it, and false when the typed code is blank or equals the signed-in one. For example, a
        // user signed in with one code who types another sees the card field, while typing their
        // own code or nothing hides it.
        val cfLogged = getCFLogged()
        var cfDiverso = true
        if (cfLogged.isNotEmpty()) {
            if (cf.isNotBlank() && (cf != cfLogged)) {
                cfDiverso = true
            }else if (cf.isBlank()){
                cfDiverso = false
            } else {
                cfDiverso = false
            }
        }else{
            cfDiverso =true
        }
        Log.d("cfDiverso","cd "+cfDiverso + " "+ cfLogged)

        val containerTS = binding.etTesseraSanitariaContainer
        // The card field is shown exactly when a card is required, so the click handler can use
        // its visibility to decide whether to send the card.
        containerTS.setVisibility(cfDiverso)

        var tesseraSanitariaValida = true
        // Reads the full field text, prefix included; when no card is required it counts as valid.
        if (cfDiverso) {
            val ts = tesseraSanitaria?.text.toString()
            tesseraSanitariaValida = isValidTesseraSanitaria(ts)
        }

        // The booking code only has to be non-empty; its format is not checked.
        val isValidPrenotazione = isValidCodiceFiscale(cf) && codicePrenotazione.isNotEmpty() && tesseraSanitariaValida

        binding.btnCercaAppuntamento.isEnabled = isValidPrenotazione
    }

    /**
     * Esegue la ricerca dell'appuntamento utilizzando il codice fiscale e il codice prenotazione.
     */
    private fun cercaAppuntamento(codiceFiscale: String, codicePrenotazione: String, tessseraSanitaria: String? = null) {
        // Network calls run on IO, and every view update and dialog switches back to Main.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    // Disabled for the whole search to block repeated clicks; every exit path
                    // below re-enables it.
                    binding.btnCercaAppuntamento.isEnabled = false
                }

                // 1. Recupero paziente tramite getPatient()
                val patientResponse = apiService.getPatient(codiceFiscale)
                // Only the first patient returned for the fiscal code is used.
                val patientId = patientResponse.body()?.patients?.firstOrNull()?.id

                fun logTesseraMismatch() {
                   Log.d("tessseraSanitaria",
                        "tessseraSanitaria: $tessseraSanitaria -- ricevuta${
                            patientResponse.body()?.patients?.firstOrNull()?.teamCard?.code
                        }")
                }

                // An HTTP error and an empty patient list both end here with the patient-not-found
                // dialog.
                if (!patientResponse.isSuccessful || patientId == null) {
                    withContext(Dispatchers.Main) {
                        activity?.showNeutralDialog(
                            icon = R.drawable.ic_error_outline,
                            title          = R.string.standard_error_title,
                            message        = R.string.patient_not_found_text,
                            buttonText = R.string.close_button,
                        ) { _, _ -> }
                        binding.btnCercaAppuntamento.isEnabled = true
                    }
                    return@launch
                }

                // Verifica tessera sanitaria
                logTesseraMismatch()
                // Skipped when the card field was hidden at click time. Otherwise the returned
                // card code must equal the entered text exactly, prefix included, or the search
                // stops with the mismatch dialog.
                if (!tessseraSanitaria.isNullOrBlank()) {
                    val ts = patientResponse.body()?.patients?.firstOrNull()?.teamCard
                    if (ts?.code != tessseraSanitaria) {
                        withContext(Dispatchers.Main) {
                            activity?.showNeutralDialog(
                                icon =  R.drawable.ic_error_outline,
                                title          =  R.string.standard_error_title,
                                message        =  R.string.error_tessera_non_corrispondente,
                                buttonText =  R.string.close_button,
                                cancelable     =  false,
                            ) { _, _ -> }
                            binding.btnCercaAppuntamento.isEnabled = true
                        }
                        return@launch
                    }
                }

                // 2. Recupero prenotazione tramite getBookingDetails()
                val bookingResponse = apiService.getBookingDetails(
                    admissionCodes = codicePrenotazione,
                    patientId = patientId,
                    view = "verbose"
                )

                withContext(Dispatchers.Main) {
                    binding.btnCercaAppuntamento.isEnabled = true
                    // A successful response with a body still needs a content item, and only the
                    // first one is used.
                    if (bookingResponse.isSuccessful && bookingResponse.body() != null) {
                        val prenotazione = bookingResponse.body()?.content?.get(0) ?: run {
                            activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title          = R.string.standard_error_title,
                                message        = R.string.appointment_not_found,
                                buttonText = R.string.close_button,
                            ) { _, _ -> }
                            return@withContext
                        }

                        // Results go into the shared delegato.stato map for the next screen.
                        // Missing values are stored as "---", and serviceCur and curCode fall back
                        // from the service code to its id.
                        delegato.stato["selectedAppointment"] = prenotazione
                        delegato.stato["requestId"] = prenotazione.requestId ?: "---"
                        delegato.stato["bookingId"] = prenotazione.id ?: "---"
                        delegato.stato["serviceCur"] = prenotazione.service?.code ?: prenotazione.service?.id ?: "---"
                        delegato.stato["serviceId"] = prenotazione.service?.id ?: "---"
                        delegato.stato["serviceName"] = prenotazione.service?.name ?: "---"
                        delegato.stato["curCode"] = prenotazione.service?.code ?: prenotazione.service?.id ?: "---"
                        delegato.stato["codiceFiscale"] = codiceFiscale
                        // Stores the card field's current text even when the field was hidden and
                        // no card was checked.
                        delegato.stato["tesseraSanitaria"] = tesseraSanitaria?.text.toString()
                        delegato.stato["ambulatorio"] = prenotazione.executionUnit?.name ?: "---"
                        // startTime is cut by position: characters 0 to 9 become the date and 11
                        // to 15 the time, as in a date-time string of the form yyyy-MM-ddTHH:mm.
                        delegato.stato["appointmentDate"] = prenotazione.startTime?.substring(0, 10) ?: "---"
                        delegato.stato["appointmentTime"] = prenotazione.startTime?.substring(11, 16) ?: "---"
                        delegato.stato["hospitalName"] = prenotazione.site?.name ?: "---"
                        delegato.stato["hospitalAddress"] = prenotazione.address ?: "---"
                        delegato.stato["codicePrenotazione"] = prenotazione.service?.prescription?.code?.id ?: "---"


                        // 🔹 Logga tutti i dati salvati in stato in una volta sola
                        Timber.d("📌 Dati salvati nello stato: %s", delegato.stato)


                        // Navigation happens only after every state entry has been written.
                        delegato.pushToStack(ResocontoAppuntamento.newInstance(false))

                    } else {
                        activity?.showNeutralDialog(
                            icon = R.drawable.ic_error_outline,
                            title          = R.string.standard_error_title,
                            message        = R.string.appointment_not_found,
                            buttonText = R.string.close_button,
                        ) { _, _ -> }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the calls or from handling their results lands here and is
                // reported as appointment not found.
                withContext(Dispatchers.Main) {
                    activity?.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title          = R.string.standard_error_title,
                        message        = R.string.appointment_not_found,
                        buttonText = R.string.close_button,
                    ) { _, _ -> }
                    binding.btnCercaAppuntamento.isEnabled = true
                }
            }
        }
    }

    /**
     * Mostra Snackbar con il messaggio di errore.
     */
    private fun showError(message: String) {
        Timber.e(message)
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view can be released; binding must not be read after this.
        _binding = null
    }
}
