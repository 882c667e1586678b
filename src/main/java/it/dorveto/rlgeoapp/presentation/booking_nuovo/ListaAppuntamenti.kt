/*
 * A booking-flow screen that loads two availability lists side by side, shows them, and lets the
 * user pick an appointment, which is then locked before moving to the confirmation step.
 * onCreateView builds the progress HUD, binds the views and fills the header from the shared
 * `delegato.stato` map. onViewCreated sets the title and starts fetchCitizenAvailability, which
 * runs both network calls on IO and binds each result to its own RecyclerView. Tapping an item
 * runs onAppointmentSelected, which copies the appointment's fields into the same map and calls
 * startLockReservation. On success it pushes ConfermaAppuntamento, which reads the keys written
 * here.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.StartLockReservationDTO
import it.dorveto.rlgeoapp.data.dto.V3ExperienceApisCitizensAvailabilitiesDTO
import it.dorveto.rlgeoapp.data.dto.V4ExperienceApisDoctorsBpxPrebooking
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.data.network.safeApiCall
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The opt-in covers the Koin scope-registry access used below to resolve PrenotaSmartApi from the
 * root scope.
 */
@OptIn(KoinInternalApi::class)
class ListaAppuntamenti : FrammentoDiFlusso() {

    // Inizializzazione pigra (lazy) del servizio API
    private val apiService: PrenotaSmartApi by lazy {
        // Resolved only on first access, which happens inside fetchCitizenAvailability on an IO
        // thread.
        getKoin().scopeRegistry.rootScope.get<PrenotaSmartApi>()
    }

    /**
     * These are set in onCreateView, and reading them before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var recyclerViewTop3: RecyclerView
    internal lateinit var recyclerViewTop10: RecyclerView
    /**
     * The scroll container is hidden while availabilities load and shown only once both lists are
     * ready.
     */
    internal lateinit var contentLayout: ScrollView

    private lateinit var tvPrestazione:TextView;
    private lateinit var tvPriorita:TextView;


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_lista_appuntamenti_list, container, false)

        activity?.let {
            // `progress` is assigned but not declared here. It is built only when an activity
            // exists, and every later use goes through `?.`, so a missing HUD is just skipped. It
            // is not cancellable, so the spinner stays up until the code dismisses it.
            progress = KProgressHUD.create(it)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.progress_label_availabilities))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(.5f)
        }

        // Inizializza le prime due recycler view distinte
        contentLayout = view.findViewById(R.id.contentLayout)!!
        // The `!!` makes a layout without this id fail right away instead of later.
        recyclerViewTop3 = view.findViewById(R.id.recyclerViewTop3)!!
        recyclerViewTop10 = view.findViewById(R.id.recyclerViewTop10)!!
        recyclerViewTop3.layoutManager = LinearLayoutManager(context)
        recyclerViewTop10.layoutManager = LinearLayoutManager(context)

        tvPrestazione = view.findViewById(R.id.tvPrestazione)!!;
        tvPriorita = view.findViewById(R.id.tvPriorita)!!;
        // A missing key gives the text "null", because Kotlin's toString on a null value returns
        // that string.
        tvPrestazione.text = delegato.stato["nomeVisita"].toString();
        tvPriorita.text = delegato.stato["prioritaText"].toString();

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegato.impostaTitoloFlusso(getString(R.string.availability))
        delegato.impostaTitoloFlusso(getString(R.string.availability))
        // Loading starts on every view creation, so a recreated view fetches the lists again.
        fetchCitizenAvailability()
    }

    // Gestione dati con il sistema unificato (Success/Error)
    private fun fetchCitizenAvailability() {
        // Network work runs in a new IO-dispatcher scope. Every UI change switches back to Main
        // through withContext.
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {
            try {
                // The spinner is shown and old content hidden before any request starts.
                withContext(Dispatchers.Main) {
                    progress?.show()
                    contentLayout.visibility = View.GONE
                }

                // Recupera l'ID del servizio
                val servicesId = delegato.stato["servicesId"]?.let {
                    (it as? List<*>)?.joinToString(",") ?: ""
                } ?: ""

                // Lancio parallelo delle due chiamate di rete
                val (resultTop3, resultTop10) = awaitAll(
                    async<NetworkResource<V3ExperienceApisCitizensAvailabilitiesDTO, CupErrorResponse>> {
                        // servicesId has been joined with commas: a stored list [12, 34] becomes
                        // "12,34", while a missing key or a non-list value gives an empty string.
                        // safeApiCall turns the outcome into a NetworkResource instead of
                        // throwing.
                        safeApiCall {
                            // Both async calls pass the same arguments except the last,
                            // "hospital-best-3" versus "hospital-best-10". Both start before
                            // awaitAll waits on either.
                            apiService.getCitizenAvailability(
                                servicesId,

                                delegato.stato["nre"].toString(),
                                delegato.stato["priorita"].toString(),
                                delegato.stato["personId"].toString(),
                                delegato.stato["processId"].toString(),

                                "hospital-best-3"
                            )
                        }
                    },
                    async<NetworkResource<V3ExperienceApisCitizensAvailabilitiesDTO, CupErrorResponse>> {
                        safeApiCall {
                            apiService.getCitizenAvailability(
                                servicesId,

                                delegato.stato["nre"].toString(),
                                delegato.stato["priorita"].toString(),
                                delegato.stato["personId"].toString(),
                                delegato.stato["processId"].toString(),

                                "hospital-best-10"
                            )
                        }
                    }
                )

                // Elaborazione dei risultati
                if (resultTop3 !is NetworkResource.Success) {
                    // Top-3 is checked first. If it failed, the top-10 result is dropped even when
                    // it succeeded, and the content stays hidden.
                    withContext(Dispatchers.Main) {
                        showError("Errore nel recupero dei primi 3: ${resultTop3.error?.toString()}")
                        progress?.dismiss()
                    }
                    return@launch
                }
                // A null payload or null content becomes an empty list, so the adapter always gets
                // a list.
                val top3 = resultTop3.data?.content ?: emptyList()

                // This point is reached only when top-3 succeeded, so an error here still leaves
                // both lists unbound.
                if (resultTop10 !is NetworkResource.Success) {
                    withContext(Dispatchers.Main) {
                        showError("Errore nel recupero dei successivi 10: ${resultTop10.error?.toString()}")
                        progress?.dismiss()
                    }
                    return@launch
                }
                val top10 = resultTop10.data?.content ?: emptyList()

                // Both adapters are set in one Main block, so the two lists appear together as the
                // spinner goes away.
                withContext(Dispatchers.Main) {
                    progress?.dismiss()
                    contentLayout.visibility = View.VISIBLE

                    // point the adapters for both lists
                    recyclerViewTop3.adapter = MyAppuntamentiRecyclerViewAdapter(top3) { appointment ->
                        onAppointmentSelected(appointment)
                    }
                    // Both lists send taps to the same handler, so a pick from either one takes
                    // the same locking path.
                    recyclerViewTop10.adapter = MyAppuntamentiRecyclerViewAdapter(top10) { appointment ->
                        onAppointmentSelected(appointment)
                    }
                }

            } catch (e: Exception) {
                // Generic unforeseen error
                withContext(Dispatchers.Main) {
                    // This catch handles exceptions thrown outside safeApiCall. The message only
                    // reaches the log through showError, while the dialog shows generic text.
                    showError("Errore: ${e.message}")
                    progress?.dismiss()
                }
            }
        }
    }

    /**
     * This method writes selection data into the shared map before the lock call, so those keys
     * are set even if locking later fails.
     */
    private fun onAppointmentSelected(appointment: V3ExperienceApisCitizensAvailabilitiesDTO.AvailabilityRAreaDTO) {
        Timber.tag("APPOINTMENT_SELECTED").d("Selezionato: ${appointment.hospital?.name} - ${appointment.date}")
        delegato.stato["selectedAppointment"] = appointment;
        delegato.stato["requestId"] = appointment.requestId.toString();

        // serviceCur takes the first element of the servicesCur list stored earlier in the flow.
        delegato.stato["serviceCur"] = delegato.stato["servicesCur"].let{ (it as List<*>)[0]  }

        delegato.stato["serviceId"] = appointment.service?.id.toString();
        // curCode falls back to the service id when there is no code. If service is null, the
        // value is the string "null".
        delegato.stato["curCode"] = appointment.service?.code?.toString() ?: appointment.service?.id.toString();
        delegato.stato["diaryId"] = appointment.diary?.id.toString();
        delegato.stato["supplyModeId"] = appointment.supplyMode?.id.toString();
        // This string form is overwritten with the raw date when the lock succeeds.
        delegato.stato["appointmentDate"] = appointment.date.toString();

        Timber.tag("APPOINTMENT_SELECTED").d(delegato.stato["selectedAppointment"].toString());

        // The stored priority must match an enum constant name exactly. Any other value, including
        // "null" for a missing key, sends a null priority.
        var priorita =  try {
            StartLockReservationDTO.PriorityType.valueOf(delegato.stato["priorita"].toString());
        } catch (e: IllegalArgumentException) {
            null
        }

        // The lock request runs in its own IO scope, separate from the availability fetch.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = getKoin().scopeRegistry.rootScope.get<PrenotaSmartApi>()

                // requestId and serviceCur are read back from the map entries written a few lines
                // above.
                val result: NetworkResource<V4ExperienceApisDoctorsBpxPrebooking, CupErrorResponse> = safeApiCall {
                    apiService.startLockReservation(
                        delegato.stato["processId"].toString(),
                        StartLockReservationDTO(
                            appointment.date,
                            appointment.diagnosis?.code,
                            appointment.diary?.id.toString(),
                            delegato.stato["prescriptionDetails"].toString(),
                            null,
                            delegato.stato["nre"].toString(),
                            delegato.stato["fiscalNumber"].toString(),
                            priorita,
                            delegato.stato["processId"].toString(),
                            delegato.stato["requestId"].toString(),
                            delegato.stato["serviceCur"].toString(),
                            appointment.supplyMode?.id
                        )
                    )
                }

                withContext(Dispatchers.Main) {
                    // If the fragment was detached while the request ran, the UI handling is
                    // skipped and the result is discarded.
                    if (!isAdded) return@withContext
                    when (result) {
                        is NetworkResource.Success -> {
                            // lockId becomes "null" when the response data or its id is missing.
                            delegato.stato["lockId"] = result.data?.id.toString()
                            delegato.stato["appointmentDate"] = appointment.date
                            // appointmentTime gets the same date value as appointmentDate. The
                            // confirmation step must pull the time out of it.
                            delegato.stato["appointmentTime"] = appointment.date
                            delegato.stato["hospitalName"] = appointment.hospital?.name
                            delegato.stato["hospitalAddress"] = appointment.site?.address

                            // pushToStack handles the transition to ConfermaAppuntamento
                            delegato.pushToStack(ConfermaAppuntamento.newInstance())
                        }

                        is NetworkResource.Error -> {
                            // The error body only goes to the log. The dialog always shows the
                            // fixed appointment_not_found message.
                            var errore_data = result.error?.toString()
                            Timber.tag("FUNZIA?").d(errore_data)
                            activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.standard_error_title,
                                message = R.string.appointment_not_found,
                                buttonText = R.string.close_button,
                                callback = { _, _ -> }
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions here are only logged. The user sees no dialog and stays on the list.
                Timber.e(e, "Errore durante il blocco della prenotazione")
            }
        }

    }

    /**
     * The message is logged and a generic error dialog is shown; the caller still has to dismiss
     * the progress dialog.
     */
    private suspend fun showError(message: String) {
        // This method switches to Main itself, so it can be called from any dispatcher. The
        // present callers are already on Main.
        withContext(Dispatchers.Main) {

            Timber.e(message)
            activity?.showNeutralDialog(
                icon = R.drawable.ic_error_outline,
                title = R.string.standard_error_title,
                message = R.string.generic_error_message,
                buttonText = R.string.close_button
            )
        }
    }

    /**
     * newInstance stores columnCount in the fragment arguments under ARG_COLUMN_COUNT, so it is
     * kept when the system recreates the fragment.
     */
    companion object {
        private const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
            ListaAppuntamenti().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
