/*
 * A booking step screen where the user types a fiscal code and a prescription code, plus a health
 * card number when the typed fiscal code is not the logged-in user's. Text watchers re-run
 * verificaCampi to enable the book button, and they post debounced runnables that store the parsed
 * values in fiscalNumber and prescriptionNumber. On submit, those values go into delegato.stato,
 * and PrenotaSmartApi is called in a fixed chain: getPatient, checkPrescription,
 * getPrescriptionDetails, startBookingProcess. Each step reads keys written by the one before, and
 * the chain stops at the first failure. Only when every step succeeds does it push
 * ListaAppuntamenti and clear the form.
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
import com.google.android.material.textfield.TextInputEditText
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.StartBookingProcessBodyDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.data.network.resultOf
import it.dorveto.rlgeoapp.databinding.FragmentManualeBinding
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.PRESCRIPTION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.REGION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class Manuale : FrammentoDiFlusso() {

    /**
     * Members here are shared by every instance of the fragment, so regionCode, prescriptionNumber
     * and the tesseraSanitaria view reference outlive any single view and are overwritten by the
     * next onViewCreated or reset.
     */
    companion object {

        private const val PRESCRIPTION_CODE_BUNDLE_EXTRA: String = "nre_code"
        private const val FISCAL_NUMBER_BUNDLE_EXTRA: String = "fiscal_number"

        /**
         * Debounce in milliseconds: each keystroke cancels the pending validation runnable and
         * posts a new one, so validation runs only once typing pauses for 50 ms.
         */
        private const val FIELDS_VALIDATION_DELAY: Long = 50L

        /**
         * Every accepted prescription code must start with this value, compared ignoring case; it
         * is stripped off before storing prescriptionNumber and prepended again to build "nre" in
         * submit.
         */
        private const val REGION_CODE: String = "1200A"

        var regionCode: String? = null
        var prescriptionNumber: String? = null

        private var tesseraSanitaria: TextInputEditText? = null

        /**
         * Seven characters prefilled into the health card field, with the cursor placed after
         * them; they count toward the 20 digits isValidTesseraSanitaria requires.
         */
        private val prefisso = "8038000"

        /**
         * Accepts exactly 16 uppercase characters laid out as six letters, two digits, a letter,
         * two digits, a letter, three digits and a letter, for example AAAAAA00A00A000A; lowercase
         * input does not match.
         */
        private val codiceFiscalePattern: Pattern = Pattern.compile(
            "^[A-Z]{6}[0-9]{2}[A-Z][0-9]{2}[A-Z][0-9]{3}[A-Z]$"
        )

        @JvmStatic
        fun newInstance(): Manuale = Manuale()
    }

    protected var fiscalNumber: String? = null
    protected var personId: String? = null

    protected var totalScanned: Int = 0

    /**
     * The title set here is replaced by the one set in onViewCreated once the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        delegato.impostaTitoloFlusso(getString(R.string.booking_covid_appointment))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The progress HUD is built only when the fragment is attached to an activity. It cannot
        // be cancelled by the user, so every exit path of submit has to dismiss it.
        activity?.let {
            progress = KProgressHUD.create(it)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.progress_label_availabilities))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
        }

        return inflater.inflate(R.layout.fragment_manuale, container, false /* attachToRoot */)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegato.impostaTitoloFlusso(getString(R.string.drive_in_booking_manual_prescription_step_title))
        // Restores the fixed region prefix each time a view is built, because the companion value
        // may have been changed by another instance.
        regionCode = REGION_CODE
        totalScanned = 0

        binding = FragmentManualeBinding.bind(view).apply {
            tesseraSanitaria = this.inTesseraSanitaria
            Log.d(
                "setupTesseraSanitaria",
                "TesseraSanitaria: " + this.inTesseraSanitaria
            )

            // The prefix is set before the health card watcher is registered further down, so this
            // setText neither triggers verificaCampi nor marks the field as user-edited.
            this.inTesseraSanitaria?.setText(prefisso)
            this.inTesseraSanitaria?.setSelection(prefisso.length)

            btnCancel.isEnabled = true
            btnCancel.isClickable = true

            btnCancel.setSafeOnClickListener { reset() }
            btnBook.setSafeOnClickListener { submit() }

            fiscalNumberInput.addTextChangedListener(object : TextWatcher {

                // Disabling the button before the edit lands keeps a stale valid state from being
                // clicked during the 50 ms debounce. Removing the pending runnable means only the
                // last keystroke's validation runs.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    binding?.btnBook?.isClickable = false
                    binding?.btnBook?.isEnabled = false

                    handler.removeCallbacks(validateFiscalNumber)

                    fiscalNumberContainer.text = null
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // authenticationTriggered is set just before the auth flow writes the fiscal code
                // programmatically. This watcher consumes the flag once, so only real typing sets
                // userEdited, which then stops later auth updates from overwriting the field.
                override fun afterTextChanged(s: Editable?) {

                    lifecycleScope.launch {
                        verificaCampi()
                    }

                    if (authenticationTriggered) {
                        authenticationTriggered = false
                    } else {
                        userEdited = true
                    }
                    handler.postDelayed(validateFiscalNumber, FIELDS_VALIDATION_DELAY)
                }
            })

            // Clears the error message when the field gains focus, so the user does not see an old
            // error while correcting the input.
            fiscalNumberInput.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    fiscalNumberContainer.text = null
                }
            }

            codeInput.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    binding?.btnBook?.isClickable = false
                    binding?.btnBook?.isEnabled = false

                    handler.removeCallbacks(validatePrescriptionCode)

                    codeContainer.text = null
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // Unlike the fiscal code watcher, this one does not touch authenticationTriggered
                // or userEdited, because the auth flow never writes the prescription field.
                override fun afterTextChanged(s: Editable?) {

                    lifecycleScope.launch {
                        verificaCampi()
                    }

                    handler.postDelayed(validatePrescriptionCode, FIELDS_VALIDATION_DELAY)
                }
            })

            codeInput.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    codeContainer.text = null
                }
            }

            tesseraSanitaria?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    binding?.btnBook
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Editing the health card re-runs verificaCampi and posts validateFiscalNumber,
                // and it shares the same userEdited bookkeeping as the fiscal code field.
                override fun afterTextChanged(s: Editable?) {
                    lifecycleScope.launch {
                        verificaCampi()
                    }

                    if (authenticationTriggered) {
                        authenticationTriggered = false
                    } else {
                        userEdited = true
                    }
                    handler.postDelayed(validateFiscalNumber, FIELDS_VALIDATION_DELAY);
                }

            })

            // On recreation the two saved strings are restored. Their setText calls fire the
            // watchers registered above, so validation and button state are recomputed.
            if (savedInstanceState != null) {
                savedInstanceState.getString(FISCAL_NUMBER_BUNDLE_EXTRA)?.let {
                    fiscalNumber = it
                    totalScanned += Int.FISCAL_NUMBER_SIZE
                    binding?.fiscalNumberInput?.setText(it)
                }

                savedInstanceState.getString(PRESCRIPTION_CODE_BUNDLE_EXTRA)?.let {
                    prescriptionNumber = it
                    totalScanned += Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE
                    binding?.codeInput?.setText(it)
                }
            } else {
                // Runs only with a fresh state. While the view is resumed, each auth update fills
                // in the fiscal code from the access token, but only if the user has not typed
                // into the field yet. The flag is raised before setText so the watcher does not
                // count the write as a user edit.
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    getSharedViewModel<SpecialisticAppointmentViewModel>().userFlow.collect { authState ->
                        wasAuthorized = authState.isAuthorized
                        if (wasAuthorized && !userEdited) {
                            authenticationTriggered = true
                            binding?.fiscalNumberInput?.setText(authState.accessToken?.extractFiscalNumber())
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when there is no auth state or no token, which verificaCampi treats
     * as "not logged in".
     */
    private suspend fun getCFLogged(): String {
        return userViewModel.getAuthState()?.accessToken?.extractFiscalNumber().orEmpty()
    }

    /**
     * authenticationTriggered marks the next fiscal code text change as programmatic.
     * wasAuthorized keeps the last auth flag from userFlow. userEdited becomes true after the
     * first change not caused by the auth flow.
     */
    private var authenticationTriggered = false
    private var wasAuthorized = false
    private var userEdited = false


    /**
     * Recomputes the book button state from the current field texts. It does not use the
     * fiscalNumber and prescriptionNumber values set by the debounced runnables. It is suspend
     * because it reads the logged-in user's fiscal code.
     */
    suspend fun verificaCampi() {
        val cf = binding?.fiscalNumberInput?.text.toString().trim()
        val codicePrenotazione = binding?.codeInput?.text.toString().trim()
        val tessera = binding?.inTesseraSanitaria?.text.toString().trim()

        val cfLoggato = getCFLogged() // deve ritornare String
        // The health card is required when nobody is logged in, or when a non-blank typed code
        // differs from the logged one. A blank field with a logged-in user hides the card field.
        val cfDiverso = cfLoggato.isEmpty() || (cf.isNotBlank() && cf != cfLoggato)

        binding?.inTesseraSanitariaContainer?.setVisibility(cfDiverso)

        // Example: not logged in, the card field holds the seven-character prefix plus 13 more
        // digits, which gives 20 digits and tesseraOk true. With the prefix alone it is false and
        // the button stays disabled.
        val tesseraOk = if (cfDiverso) isValidTesseraSanitaria(tessera) else true

        Log.d(
            "VerificaTot",
            "cfDiverso: $cfDiverso tesseraOk: $tesseraOk codicePrenotazione: $codicePrenotazione"
        )

        // Spaces typed inside the prescription code are ignored. The stripped code must have
        // exactly the region plus prescription length and begin with REGION_CODE, so "1200a ..."
        // passes the prefix check because case is ignored.
        val codiceSenzaSpazi = codicePrenotazione.replace("\\s+".toRegex(), "")
        val isValid = isValidCodiceFiscale(cf) &&
            codiceSenzaSpazi.length == Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE &&
            codiceSenzaSpazi.startsWith(REGION_CODE, ignoreCase = true) && tesseraOk

        binding?.btnBook?.isEnabled = isValid
        binding?.btnBook?.isClickable = isValid
    }

    private fun isValidCodiceFiscale(cf: String): Boolean {
        return codiceFiscalePattern.matcher(cf).matches()
    }

    /**
     * Kotlin's isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
     */
    private fun isValidTesseraSanitaria(ts: String): Boolean {
        // Supposto: tessera sanitaria di esattamente 20 cifre
        return ts.length == 20 && ts.all { it.isDigit() }
    }


    /**
     * Binds the health card field, prefills the prefix, and adds a watcher that restores the
     * prefix whenever the text stops starting with it.
     */
    private fun setupTesseraSanitaria(binding: FragmentManualeBinding?) {
        tesseraSanitaria = binding?.inTesseraSanitaria

        Log.d("setupTesseraSanitaria", "TesseraSanitaria: $tesseraSanitaria")


        tesseraSanitaria?.let {
            it.setText(prefisso)
            it.setSelection(prefisso.length)

            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // Il prefisso non può essere cancellato
                override fun afterTextChanged(s: Editable?) {
                    // The setText call inside afterTextChanged re-enters this watcher. The text
                    // then starts with the prefix, so the check fails and the recursion stops
                    // after one level.
                    if (s != null && !s.startsWith(prefisso)) {
                        tesseraSanitaria?.setText(prefisso)
                        tesseraSanitaria?.setSelection(prefisso.length)
                    }
                }
            })
        }
    }

    /**
     * Hides the HUD when the fragment stops, so it is not left on screen if a network call is
     * still running.
     */
    override fun onStop() {
        super.onStop()

        progress?.dismiss()
    }

    /**
     * Every access to binding uses a safe call, so text watchers, debounced runnables or
     * coroutines that run after this point leave the views alone.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun updateStatus() {
        binding?.btnBook?.run {
            // The button is enabled only when all three parsed values are non-null, that is after
            // the debounced runnables have accepted both codes.
            val isBookingAllowed = regionCode != null && prescriptionNumber != null && fiscalNumber != null

            isClickable = isBookingAllowed
            isEnabled = isBookingAllowed
        }
    }

    /**
     * Clearing the texts fires the watchers, which post validations that clear the error labels
     * and null the parsed values. The health card text is cleared entirely, prefix included.
     */
    fun reset() {
        binding?.run {
            codeContainer.text = null
            codeInput.text = null
            fiscalNumberContainer.text = null
            fiscalNumberInput.text = null
            inTesseraSanitaria?.text = null
        }

        regionCode = REGION_CODE
        prescriptionNumber = null
        fiscalNumber = null
        totalScanned = 0
    }

    /**
     * Debounced validation for the prescription code. On success it clears the error and stores
     * the code without its region prefix.
     */
    private val validatePrescriptionCode = Runnable {
        val value = binding?.codeInput?.text
            ?.toString()
            .orEmpty()
            .replace("\\s+".toRegex(), "")

        if (value.length == Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE && value.startsWith(REGION_CODE, ignoreCase = true)) {
            binding?.codeContainer?.text = null

            // Uppercasing happens before the prefix is removed, so "1200a" followed by the digits
            // becomes "1200A" followed by the digits and the prefix is stripped correctly. The
            // result is later joined back onto regionCode to form "nre".
            prescriptionNumber = value
                .uppercase(Locale.getDefault())
                .removePrefix(REGION_CODE)
            totalScanned += Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE
        } else {
            // An error is shown only for non-empty invalid input. An empty field just clears the
            // message, and totalScanned falls back to the fiscal code's contribution.
            if (value.isNotEmpty()) {
                binding?.codeContainer?.text = getString(R.string.invalidPrescriptionCode)
            } else {
                binding?.codeContainer?.text = null
            }
            prescriptionNumber = null
            totalScanned = fiscalNumber?.length ?: 0
        }
    }

    /**
     * Debounced validation for the fiscal code. It checks only the length after removing
     * whitespace, and stores the value as typed without changing its case. The stricter pattern
     * check is done by verificaCampi.
     */
    private val validateFiscalNumber = Runnable {

        val value = binding?.fiscalNumberInput?.text
            ?.toString()
            .orEmpty()
            .replace("\\s+".toRegex(), "")

        if (value.length == Int.FISCAL_NUMBER_SIZE) {
            binding?.fiscalNumberContainer?.text = null

            fiscalNumber = value
            totalScanned += Int.FISCAL_NUMBER_SIZE
        } else {
            if (value.isNotEmpty()) {
                binding?.fiscalNumberContainer?.text = getString(R.string.invalidFiscalCode)
            } else {
                binding?.fiscalNumberContainer?.text = null
            }

            fiscalNumber = null
            // On failure, totalScanned keeps only the prescription part: the region plus
            // prescription size when a prescription is stored, otherwise 0.
            totalScanned = if (prescriptionNumber != null) Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE else 0
        }
    }
    /**
     * Takes the text before the first "-", trimmed, and maps it to a display label. Example: "B -
     * Breve" gives "B" and returns "B - BREVE (ENTRO 10 GG)". A string with no dash is used whole,
     * and an unknown letter is returned unchanged.
     */
    fun setPriorityString(priority: String): String {
        val priorityLetter = priority.split("-")[0].trim()

        return when (priorityLetter) {
            "U" -> "U - URGENTE"
            "B" -> "B - BREVE (ENTRO 10 GG)"
            "D" -> "D - DIFFERIBILE"
            "P" -> "P - PROGRAMMABILE (entro 120 giorni)"
            else -> priorityLetter // Se non corrisponde a nessuno, restituisci la lettera
        }
    }

    fun submit() {
        progress?.let {
            it.show()
        }

        // Values are copied into the shared flow state for later steps. A null value becomes the
        // literal text "null" through toString.
        delegato.stato["regionCode"] = regionCode.toString()
        delegato.stato["prescriptionNumber"] = prescriptionNumber.toString()
        delegato.stato["fiscalNumber"] = fiscalNumber.toString()

        // The health card is stored only when its field is visible, that is when verificaCampi
        // required it. Otherwise any value from an earlier attempt is removed, so the check after
        // getPatient is skipped.
        if (binding?.inTesseraSanitariaContainer?.visibility == View.VISIBLE) {
            delegato.stato["tesseraSanitaria"] = tesseraSanitaria?.text.toString()
        } else {
            delegato.stato.remove("tesseraSanitaria")
        }

        // Rebuilds the full prescription code by putting the region prefix back in front of the
        // number that validatePrescriptionCode stripped.
        delegato.stato["nre"] = "$regionCode$prescriptionNumber"

        // The API client is taken from Koin at click time. The coroutine below runs in the view's
        // lifecycle scope and is cancelled if the view is destroyed mid-chain.
        val prenotaSmartApi: PrenotaSmartApi = get()

        viewLifecycleOwner.lifecycleScope.launch {

            // Step one looks up the patient by the fiscal code, lowercased. Any error or an empty
            // patient list shows the same not-found dialog and ends the chain.
            val getPatientResponse = resultOf {
                prenotaSmartApi.getPatient(
                    fiscalNumber.toString().lowercase(Locale.getDefault())
                )
            }

            when (getPatientResponse) {
                is NetworkResource.Error -> {
                    progress?.dismiss()

                    Timber.tag("FUNZIA?")
                        .d(getPatientResponse.error?.toString())

                    activity?.showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.standard_error_title,
                        R.string.patient_not_found_text,
                        buttonText = R.string.close_button,
                        cancelable = false,
                        callback = { dialog, _ -> dialog.dismiss() }
                    )

                    return@launch
                }

                is NetworkResource.Success -> {
                    progress?.dismiss()

                    Timber.tag("FUNZIA!")
                        .d(getPatientResponse.data?.patients.toString())

                    if (getPatientResponse.data?.patients.isNullOrEmpty()) {
                        activity?.showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.standard_error_title,
                            R.string.patient_not_found_text,
                            buttonText = R.string.close_button,
                            cancelable = false,
                            callback = { dialog, _ -> dialog.dismiss() }
                        )
                        return@launch
                    }

                    // Only the first returned patient is used. Its id is the key passed to the two
                    // prescription calls that follow.
                    delegato.stato["patientId"] =
                        getPatientResponse.data?.patients?.first()?.id.toString()

                    Log.d(
                        "TesseraSanitariaDaASUR",
                        "TesseraSanitaria: ${delegato.stato["tesseraSanitaria"]} -- ${getPatientResponse.data?.patients?.first()?.teamCard?.code}"
                    )

                    // When a health card was required, it must equal the first patient's team card
                    // code. A mismatch shows its own dialog and stops before any prescription call
                    // is made.
                    if (delegato.stato["tesseraSanitaria"] != null &&
                        getPatientResponse.data?.patients?.first()?.teamCard?.code != delegato.stato["tesseraSanitaria"]
                    ) {
                        progress?.dismiss()

                        activity?.showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.standard_error_title,
                            R.string.error_tessera_non_corrispondente,
                            buttonText = R.string.close_button,
                            cancelable = false,
                            callback = { dialog, _ -> dialog.dismiss() }
                        )
                        return@launch

                    }
                }

                else -> return@launch
            }



            // Step two checks the prescription for this patient. An error is reported as a
            // prescription that cannot be used, and the chain stops.
            val checkPrescriptionResponse = resultOf {
                prenotaSmartApi.checkPrescription(
                    delegato.stato["nre"].toString(),
                    delegato.stato["patientId"].toString()
                )
            }

            when (checkPrescriptionResponse) {
                is NetworkResource.Error -> {
                    progress?.dismiss()

                    Timber.tag("FUNZIA?")
                        .d(checkPrescriptionResponse.error?.toString())

                    activity?.showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.standard_error_title,
                        R.string.receipt_not_expendable_text,
                        buttonText = R.string.close_button,
                        cancelable = false,
                        callback = { dialog, _ -> dialog.dismiss() }
                    )

                    return@launch
                }

                is NetworkResource.Success -> {
                    progress?.dismiss()

                    Timber.tag("FUNZIA!")
                        .d(checkPrescriptionResponse.data.toString())
                }

                else -> return@launch
            }

            // Step three loads the prescription details. Its data fills the state keys that the
            // next screens read: service ids and codes, priority id and label, and the first
            // service's name.
            val getPrescriptionDetailsResponse = resultOf {
                prenotaSmartApi.getPrescriptionDetails(
                    delegato.stato["nre"].toString(),
                    delegato.stato["patientId"].toString()
                )
            }

            when (getPrescriptionDetailsResponse) {
                is NetworkResource.Error -> {
                    progress?.dismiss()

                    Timber.tag("FUNZIA?")
                        .d(getPrescriptionDetailsResponse.error?.toString())

                    activity?.showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.standard_error_title,
                        R.string.receipt_not_found,
                        buttonText = R.string.close_button,
                        cancelable = false,
                        callback = { dialog, _ -> dialog.dismiss() }
                    )

                    return@launch
                }

                is NetworkResource.Success -> {
                    progress?.dismiss()

                    // The two service lists hold one entry per detail, in the same order, and an
                    // entry is null when its detail has no service.
                    delegato.stato["servicesId"] =
                        getPrescriptionDetailsResponse.data?.details?.map { detail ->
                            detail.service?.id
                        }
                    delegato.stato["priorita"] =
                        getPrescriptionDetailsResponse.data?.priorita?.id.toString()
                    delegato.stato["servicesCur"] =
                        getPrescriptionDetailsResponse.data?.details?.map { detail ->
                            detail.service?.code
                        }
                    delegato.stato["prioritaText"] =
                        setPriorityString(getPrescriptionDetailsResponse.data?.priorita?.name.toString())
                    delegato.stato["nomeVisita"] =
                        getPrescriptionDetailsResponse.data?.details?.first()?.service?.name.toString()

                    Timber
                        .tag("FUNZIA TUTTO!")
                        .d(getPrescriptionDetailsResponse.data.toString())
                }

                else -> return@launch
            }

            // Step four starts the booking process for the fiscal code stored in state. On error
            // the HUD is hidden and the problem is logged, with no dialog shown.
            val startBookingProcessResponse = resultOf {
                prenotaSmartApi.startBookingProcess(
                    StartBookingProcessBodyDTO(
                        delegato.stato["fiscalNumber"].toString().lowercase()
                    )
                )
            }

            when (startBookingProcessResponse) {
                is NetworkResource.Error -> {
                    progress?.dismiss()

                    Timber.tag("FUNZIA?")
                        .d(startBookingProcessResponse.error?.toString())
                }

                is NetworkResource.Success -> {
                    delegato.stato["processId"] = startBookingProcessResponse.data?.id.toString()
                    delegato.stato["personId"] = startBookingProcessResponse.data?.person?.personId.toString()

                    Timber
                        .tag("FUNZIA TUTTO A IL BPX!")
                        .d(startBookingProcessResponse.data.toString())

                    // Only after all four calls succeed is the appointments list pushed and the
                    // form reset. reset clears the companion values, but the state keys written
                    // above are kept.
                    delegato.pushToStack(
                        ListaAppuntamenti.newInstance(1)
                    )

                    reset()
                }
                else -> return@launch
            }
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentManualeBinding? = null
}
