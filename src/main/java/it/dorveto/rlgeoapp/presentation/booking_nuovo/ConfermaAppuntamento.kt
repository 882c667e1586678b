/*
 * Shows the last step of a booking flow: it reads the chosen visit, date, site and contact data
 * from the shared flow state map (delegato.stato), displays them, and lets the user edit the phone
 * and email. The confirm button stays disabled until the phone field and its confirmation field
 * match and fit an Italian mobile pattern. On click, the edited contacts are written back to the
 * state and a booking-create request runs on the IO dispatcher. A successful create stores the
 * patient and booking ids, then a second request fetches the verbose booking details, copies the
 * first entry into the state and pushes the summary fragment. Errors from either call become
 * NetworkResource.Error and appear in a dialog, and on destroy a lock-cancellation request is sent
 * unless the state flag appointmentConfirmed is true.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.BookingManagementV4BookingCreate
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.databinding.FragmentConfermaAppuntmentoBinding
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.getMoshi
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoin
import timber.log.Timber

/**
 * Fragment per la conferma della prenotazione di un appuntamento.
 * Utilizza ViewBinding per l'accesso sicuro alle view e gestisce
 * la validazione dei dati di contatto dell'utente.
 */
@OptIn(KoinInternalApi::class)
class ConfermaAppuntamento : FrammentoDiFlusso() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, where it is set back to null.
     */
    private var _binding: FragmentConfermaAppuntmentoBinding? = null
    /**
     * Throws if read outside that window, so code that can run after the view is gone (the
     * coroutine error branch) uses _binding?. instead.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the flow title through the delegate at creation, before any view exists.
        delegato.impostaTitoloFlusso(getString(R.string.confirmAppointment))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inizializza ViewBinding
        _binding = FragmentConfermaAppuntmentoBinding.inflate(inflater, container, false)
        // The binding is inflated with attachToRoot false because the fragment manager adds the
        // returned root to the container itself.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing phone or email entries fall back to an empty string, so the edit texts start
        // empty rather than showing the text "null".
        val userPhone = delegato.stato["phone"] ?: ""
        val userEmail = delegato.stato["email"] ?: ""

        // These values call toString() on a possibly null map entry, so a missing key is shown as
        // the text "null".
        binding.tvCodicePaziente.text = delegato.stato["fiscalNumber"].toString()
        binding.tvPrestazione.text = delegato.stato["nomeVisita"].toString()
        // appointmentDate is read as a timestamp shaped like "YYYY-MM-DDThh:mm:ss"; characters 0
        // to 9 give the date part "YYYY-MM-DD".
        binding.tvData.text = delegato.stato["appointmentDate"].toString().substring(0..9)
        // Derives appointmentTime from characters 11 to 15 of the same timestamp ("hh:mm" in that
        // shape), or stores "---" when the string is shorter than 16 characters. It is written to
        // the shared state, and the details step later overwrites it.
        delegato.stato.put("appointmentTime", delegato.stato["appointmentDate"].toString().let {
            if (it.length >= 16) it.substring(11..15) else "---"
        })

        binding.tvLuogo.text = delegato.stato["hospitalName"].toString()
        binding.tvIndirizzo.text = delegato.stato["hospitalAddress"].toString()
        // Reads back the appointmentTime value that was just stored above.
        binding.tvOra.text = delegato.stato["appointmentTime"].toString()
        // Prefilling happens before the text watchers are attached, so it triggers no validation.
        // The confirmation field is not prefilled, so the user must retype the number before the
        // button can be enabled.
        binding.etPhone.setText(userPhone.toString())
        binding.etEmail.setText(userEmail.toString())

        // Disabilita il pulsante di conferma inizialmente
        binding.btnConfirmAppointment.isEnabled = false

        // Listener per validazione telefono in tempo reale
        binding.etPhone.addTextChangedListener(object : android.text.TextWatcher {
            // Only afterTextChanged does work; the other two callbacks are required by the
            // interface and left empty.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Runs the check after every edit, so the button and error text always match the
                // current pair of values.
                checkPhoneNumbers()
            }
        })

        // The same check is attached to the confirmation field, so editing either side
        // re-validates both.
        binding.etPhoneConfirm.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                checkPhoneNumbers()
            }
        })

        // Listener per conferma appuntamento
        binding.btnConfirmAppointment.setOnClickListener {
            // The raw text is saved, not the trimmed value that checkPhoneNumbers validated, so
            // surrounding spaces reach the state and the request. The email gets no check in this
            // fragment.
            val updatedPhone = binding.etPhone.text.toString()
            val updatedEmail = binding.etEmail.text.toString()
            // The contacts must be in the state before confirmBooking runs, because the request
            // body reads them from there.
            delegato.stato.put("phone", updatedPhone)
            delegato.stato.put("email", updatedEmail)

            // Disabling blocks repeated taps while the request runs. Only the error branch of
            // confirmBooking enables the button again.
            binding.btnConfirmAppointment.isEnabled = false
            confirmBooking()
        }
    }

    /**
     * Controlla se i numeri di telefono inseriti sono validi e uguali
     */
    private fun checkPhoneNumbers() {
        // Both values are trimmed, so leading or trailing spaces affect neither the equality test
        // nor the pattern.
        val phone = binding.etPhone.text.toString().trim()
        val confirmPhone = binding.etPhoneConfirm.text.toString().trim()

        // Mostra errore solo se entrambi i campi hanno contenuto
        if (phone.isNotEmpty() && confirmPhone.isNotEmpty()) {
            // Example: "3331234567" in both fields passes and enables the button; "3331234567"
            // against "3331234568" fails the equality test and shows the error.
            if (phone != confirmPhone || !isValidPhoneNumber(phone)) {
                binding.tvErrorMessage.text = "I numeri di telefono non coincidono o non sono validi"
                binding.tvErrorMessage.visibility = View.VISIBLE
                binding.btnConfirmAppointment.isEnabled = false
            } else {
                binding.tvErrorMessage.visibility = View.GONE
                binding.btnConfirmAppointment.isEnabled = true
            }
        } else {
            // Se i campi sono vuoti, nascondi l'errore e disabilita il pulsante
            binding.tvErrorMessage.visibility = View.GONE
            // Clearing either field also disables a button that was enabled before.
            binding.btnConfirmAppointment.isEnabled = false
        }
    }

    /**
     * Conferma la prenotazione e gestisce la risposta API
     */
    private fun confirmBooking() {
        // The API is taken straight from Koin's root scope instead of being injected into the
        // fragment.
        val rootScope: org.koin.core.scope.Scope = getKoin().scopeRegistry.rootScope
        val api: PrenotaSmartApi = rootScope.get(PrenotaSmartApi::class, null, null)

        // A new CoroutineScope has no parent tied to the fragment, so the request is not cancelled
        // when the fragment is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            // runCatching turns any exception thrown by the call (network or parsing) into a
            // failed Result, which the else branch below handles.
            val response2 = runCatching {
                // Every field is read from the state with toString(), so a missing key is sent as
                // the text "null". The status is always the fixed value "PRENOTATA".
                api.confirmBooking(
                    BookingManagementV4BookingCreate(
                        diaryId = delegato.stato["diaryId"].toString(),
                        lockId = delegato.stato["lockId"].toString(),
                        personIdentifier =  delegato.stato["fiscalNumber"].toString(),
                        prescriptionNumber = delegato.stato["nre"].toString(),
                        processId = delegato.stato["processId"].toString(),
                        services =  listOf(
                            BookingManagementV4BookingCreate.BookingManagementServiceCreate(
                                curCode = delegato.stato["curCode"].toString(),
                                requestId =  delegato.stato["requestId"].toString()
                            )
                        ),
                        startTime = delegato.stato["appointmentDate"].toString(),
                        status = "PRENOTATA",
                        supplyModeId = delegato.stato["supplyModeId"].toString(),
                        contacts = BookingManagementV4BookingCreate.BookingContacts(
                            email =delegato.stato["email"].toString(),
                            phoneNumber =  delegato.stato["phone"].toString()
                        )
                    )
                )
            }

            // Maps the outcome to a NetworkResource: Success for a 2xx response, HttpError with
            // the code and an optionally parsed error body for other responses, and an error kind
            // chosen by exception type when the call threw.
            val result = when {
                response2.isSuccess -> {
                    val response = response2.getOrThrow()

                    // isSuccessful covers codes 200 to 299, and the body can still be null in that
                    // case.
                    if (response.isSuccessful) {
                        NetworkResource.Success(response, response.body())
                    } else {
                        // Logs a RemoteRequestException that carries the raw response description
                        // before the error body is examined.
                        Timber.tag("API").e(
                            RemoteRequestException().apply {
                                additionalData = mapOf("HTTP code" to response.raw().toString())
                            }
                        )

                        // When there is no error body, the elvis branch below still yields an
                        // HttpError, with a null body.
                        response.errorBody()?.let { errorResponse ->
                            val httpCode = response.code()
                            // A response body can be consumed only once, so it is read into a
                            // string before parsing.
                            val errorBodyString = errorResponse.string()
                            // Parsing is wrapped so that malformed JSON leaves the error body null
                            // instead of throwing out of the coroutine.
                            val possibleErrorBody = runCatching {
                                val adapter = getMoshi().adapter(CupErrorResponse::class.java)
                                adapter.lenient()
                                adapter.fromJson(errorBodyString)
                            }

                            NetworkResource.Error(
                                response,
                                NetworkError.HttpError(httpCode, possibleErrorBody.getOrNull())
                            )
                        } ?: NetworkResource.Error(
                            response,
                            NetworkError.HttpError(response.code(), null)
                        )
                    }
                }

                else -> {
                    val throwable = response2.exceptionOrNull()

                    Timber.tag("API").e(throwable)

                    // Order matters: SocketTimeoutException is a subclass of IOException, so it
                    // must be tested first or timeouts would be reported as IOError.
                    when (throwable) {
                        is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                        is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                        is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(throwable))
                        else -> NetworkResource.Error(null, NetworkError.Unknown())
                    }
                }
            }

            // Dialogs and view access need the main thread.
            withContext(Dispatchers.Main) {
                if (result is NetworkResource.Error) {
                    Timber.tag("CONFIRM_BOOKING").d("Errore: ${result.error?.toString()}")
                    showError("Errore nella conferma della prenotazione: ${result.error?.toString()}")
                    // The null-safe access skips re-enabling when the view has already been
                    // destroyed.
                    _binding?.btnConfirmAppointment?.isEnabled = true
                } else if (result is NetworkResource.Success) {
                    Timber.tag("CONFIRM_BOOKING").d("Prenotazione confermata: ${result.data.toString()}")

                    // Salva i dati della risposta nello stato
                    delegato.stato["patientId"] = result.data?.person?.id.toString()
                    // Both ids call toString() on a nullable chain, so a missing id is stored as
                    // the text "null" and then sent to the details request.
                    delegato.stato["bookingId"] = result.data?.id.toString()
                    
                    // The details request is launched from the main-thread block into another
                    // detached IO scope.
                    CoroutineScope(Dispatchers.IO).launch {
                        val patientId = delegato.stato["patientId"].toString()
                        // This local result shadows the outer one; inside this block, result
                        // refers to the details call only.
                        val result = runCatching {

                            val api: PrenotaSmartApi = getKoin().scopeRegistry.rootScope.get(PrenotaSmartApi::class, null, null)
                            // Asks for the verbose view of the booking, using the patient and
                            // booking ids that were just stored.
                            api.getBookingDetails(
                                patientId= patientId,
                                view="verbose",
                                bookingId = delegato.stato["bookingId"].toString(),
                            )
                        }

                        // Uses the same mapping as the create call, including the
                        // timeout-before-IOException order.
                        val bookingResultResponse = when {
                            result.isSuccess -> {
                                val response = result.getOrThrow()

                                if (response.isSuccessful) {
                                    NetworkResource.Success(response, response.body())
                                } else {
                                    Timber.tag("API").e(
                                        RemoteRequestException().apply {
                                            additionalData = mapOf("HTTP code" to response.raw().toString())
                                        }
                                    )

                                    response.errorBody()?.let { errorResponse ->
                                        val httpCode = response.code()
                                        val errorBodyString = errorResponse.string()
                                        val possibleErrorBody = runCatching {
                                            val adapter = getMoshi().adapter(CupErrorResponse::class.java)
                                            adapter.lenient()
                                            adapter.fromJson(errorBodyString)
                                        }

                                        NetworkResource.Error(
                                            response,
                                            NetworkError.HttpError(httpCode, possibleErrorBody.getOrNull())
                                        )
                                    } ?: NetworkResource.Error(
                                        response,
                                        NetworkError.HttpError(response.code(), null)
                                    )
                                }
                            }

                            else -> {
                                val throwable = result.exceptionOrNull()

                                Timber.tag("API").e(throwable)

                                when (throwable) {
                                    is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                                    is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                                    is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(throwable))
                                    else -> NetworkResource.Error(null, NetworkError.Unknown())
                                }
                            }
                        }

                        withContext(Dispatchers.Main) {
                            // Navigation needs both a Success and a non-null body; any other
                            // outcome shows the generic search error.
                            if (bookingResultResponse is NetworkResource.Success && bookingResultResponse.data != null) {
                                // Only the first entry of content is used. Null or empty content
                                // leads to the "no appointment" dialog.
                                val appointment = bookingResultResponse.data!!.content?.firstOrNull()

                                if (appointment == null) {
                                    showError("Nessun appuntamento trovato con questi dati.")
                                    // Returns from the withContext block only, so navigation is
                                    // skipped and the button stays disabled.
                                    return@withContext
                                }

                                // Salva i dati nello stato
                                delegato.stato["selectedAppointment"] = appointment
                                // Each detail falls back to "---" when the server value is null.
                                delegato.stato["requestId"] = appointment.requestId ?: "---"
                                delegato.stato["bookingId"] = appointment.id ?: "---"
                                // serviceCur and curCode use the service code when present, then
                                // the service id, then "---".
                                delegato.stato["serviceCur"] = appointment.service?.code ?: appointment.service?.id ?: "---"
                                delegato.stato["serviceId"] = appointment.service?.id ?: "---"
                                delegato.stato["serviceName"] = appointment.service?.name ?: "---"
                                delegato.stato["curCode"] =appointment.service?.code ?:  appointment.service?.id ?: "---"
                                // Copies fiscalNumber under a second key, with the same "null"
                                // text if it is missing.
                                delegato.stato["codiceFiscale"] = delegato.stato["fiscalNumber"].toString()
                                delegato.stato["ambulatorio"] = appointment.executionUnit?.name ?: "---"
                                // Date and time replace the values set in onViewCreated, using the
                                // server startTime with the same 0..9 and 11..15 slicing but
                                // without the length check.
                                delegato.stato["appointmentDate"] = appointment.startTime?.substring(0..9) ?: "---"
                                delegato.stato["appointmentTime"] = appointment.startTime?.substring(11..15) ?: "---"
                                delegato.stato["hospitalName"] = appointment.site?.name ?: "---"
                                delegato.stato["hospitalAddress"] = appointment.address ?: "---"
                                // Estrai il codice prenotazione da prescription.code.id
                                val codicePrenotazione = appointment.service?.prescription?.code?.id ?: "---"
                                // The booking code comes from service.prescription.code.id, or
                                // "---" when any link in that chain is null.
                                delegato.stato["codicePrenotazione"] = codicePrenotazione

                                // Logs the whole state map. After this, the summary fragment is
                                // pushed onto the flow stack.
                                Timber.d("📌 Dati salvati nello stato: %s", delegato.stato)

                                // Naviga al resoconto
                                delegato.pushToStack(ResocontoAppuntamento.newInstance(true))
                            } else {
                                // Gestisci l'errore
                                showError("Errore nella ricerca dell'appuntamento.")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Metodo per mostrare il messaggio di errore in un dialog
     */
    fun showError(message: String) {
        // The message is always logged, and shown in a dialog while the fragment is attached.
        Timber.e(message)

        activity?.showNeutralDialog(
            icon = R.drawable.ic_error_outline,
            title = R.string.standard_error_title,
            message = R.string.generic_error_message,
            messageText = message,
            buttonText = R.string.close_button
        )
    }

    /**
     * Verifica se un numero di telefono è valido secondo il formato italiano
     */
    private fun isValidPhoneNumber(phone: String): Boolean {
        // Formato italiano: prefisso +39 opzionale, poi 3 seguito da 8-9 cifre
        val pattern = Regex("^(\\+39)?3[0-9]{8,9}$")
        // Example: "+393331234567" matches (the optional +39, then 3, then nine digits). "3331234"
        // fails because only six digits follow the leading 3. "0039..." or numbers with inner
        // spaces also fail.
        return pattern.matches(phone)
    }

    private fun navigaAResoconto() {
    }
    override fun onDestroy() {
        super.onDestroy()
        
        // Verifica se l'appuntamento è stato confermato
        val confermato = delegato.stato["appointmentConfirmed"] as? Boolean ?: false
        
        // Se l'appuntamento NON è stato confermato, rilascia la prenotazione
        if (!confermato) {
            // Unlocks when appointmentConfirmed is missing or not a Boolean true, because the as?
            // cast turns any non-Boolean value into false.
            unlockReservation()
        }
    }
    
    private fun unlockReservation() {
        // This local holds the state's lockId entry. The method returns early only when lockId or
        // processId is absent (null); a value that is present is always sent.
        val diaryId  = delegato.stato["lockId"]?.toString() ?: return
        val processId  = delegato.stato["processId"]?.toString() ?: return
        // Ottieni l'API per lo sblocco della prenotazione
        val rootScope = getKoin().scopeRegistry.rootScope
        val api = rootScope.get<PrenotaSmartApi>()
        
        // Usa CoroutineScope per la chiamata API
        CoroutineScope(Dispatchers.IO).launch {
            // The try block also catches exceptions that runCatching does not cover, such as
            // failures while resolving the API from Koin.
            try {
                // Ottieni l'API per lo sblocco della prenotazione
                val rootScope = getKoin().scopeRegistry.rootScope
                val api = rootScope.get<PrenotaSmartApi>()
                
                // Chiama l'API per cancellare la prenotazione bloccata
                val response = runCatching {
                    // The arguments are passed in this order: processId, then the lock id value.
                    api.cancelLockReservation(
                        processId,
                    diaryId
                    )
                }
                
                // Processa la risposta
                val result = when {
                    // Same mapping as confirmBooking, with the failure case tested first.
                    response.isFailure -> {
                        val throwable = response.exceptionOrNull()
                        Timber.tag("API").e(throwable)
                        
                        when (throwable) {
                            is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                            is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                            is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(throwable))
                            else -> NetworkResource.Error(null, NetworkError.Unknown())
                        }
                    }
                    
                    else -> {
                        val response = response.getOrThrow()
                        
                        when {
                            response.isSuccessful -> {
                                NetworkResource.Success(response, response.body())
                            }
                            
                            else -> {
                                Timber.tag("API").e(RemoteRequestException().apply {
                                    additionalData = mapOf("HTTP code" to response.raw().toString())
                                })
                                
                                response.errorBody()?.let { errorResponse ->
                                    val httpCode = response.code()
                                    val errorBodyString = errorResponse.string()
                                    // The explicit nullable type parameter matches fromJson, which
                                    // may return null.
                                    val possibleErrorBody = runCatching<CupErrorResponse?> {
                                        val adapter = getMoshi().adapter(CupErrorResponse::class.java)
                                        adapter.lenient()
                                        adapter.fromJson(errorBodyString)
                                    }
                                    
                                    NetworkResource.Error(
                                        response,
                                        NetworkError.HttpError(httpCode, possibleErrorBody.getOrNull())
                                    )
                                } ?: NetworkResource.Error(
                                    response,
                                    NetworkError.HttpError(response.code(), null)
                                )
                            }
                        }
                    }
                }
                
                // Registra l'esito dello sblocco
                if (result is NetworkResource.Error) {
                    // The unlock result is only logged; no dialog is shown because the fragment is
                    // already being destroyed.
                    Timber.tag("UNLOCK").e("Errore unlock: ${result.error}")
                } else if (result is NetworkResource.Success) {
                    Timber.tag("UNLOCK").d("Sblocco prenotazione riuscito")
                }
            } catch (e: Exception) {
                // Any escaped exception is logged and swallowed, so the detached coroutine does
                // not crash the app.
                Timber.e(e, "Errore durante lo sblocco della prenotazione")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop holding references
        // to destroyed views.
        _binding = null
    }

    /**
     * The factory takes no arguments because every input comes from the delegate's shared state.
     */
    companion object {
        /**
         * Factory method per creare una nuova istanza di ConfermaAppuntamento.
         */
        @JvmStatic
        fun newInstance() = ConfermaAppuntamento()
    }
}
