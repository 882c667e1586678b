/*
 * Shows the summary of one appointment, read from the flow delegate's string-keyed state, and lets
 * the user download its receipt PDF or cancel it. onViewCreated fills the views, chooses the title
 * and buttons from the flag stored by newInstance, and wires the buttons. The receipt is fetched
 * on an IO coroutine, then saved by salvaPdfInDownload and opened by apriPdfDaDownload on the main
 * thread. Cancellation asks for confirmation, sends a patch request and, on success, shows a
 * dialog whose button ends the flow. Failures end in a neutral error dialog rather than an
 * exception, and the binding is usable only between onCreateView and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.BookingManagementBookingPatch
import it.dorveto.rlgeoapp.data.dto.BookingManagementBookingPatch.BookingStatus
import it.dorveto.rlgeoapp.data.dto.BookingManagementBookingPatch.IdentifiedBy
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.databinding.FragmentResocontoAppuntamentoBinding
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import timber.log.Timber

class ResocontoAppuntamento : FrammentoDiFlusso() {

    private var _binding: FragmentResocontoAppuntamentoBinding? = null
    /**
     * Non-null view of _binding: it throws if read before onCreateView or after onDestroyView has
     * cleared it, so only view-lifecycle code may use it.
     */
    private val binding get() = _binding!!
    /**
     * Resolved lazily by Koin on first use, which happens inside the coroutines started for the
     * receipt download and the cancellation.
     */
    internal val apiService: PrenotaSmartApi by inject()


    companion object {
        @JvmStatic
        fun newInstance(isFromBooking: Boolean): ResocontoAppuntamento {
            val fragment = ResocontoAppuntamento()
            val args = Bundle()
            args.putBoolean(ARG_FROM_BOOKING, isFromBooking)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_FROM_BOOKING = "isFromBooking"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentResocontoAppuntamentoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recupera i dati dal delegato
        Timber.d("Dati recuperati nello stato: %s", delegato.stato)

        // Each state value is turned into text with toString and falls back to "---" when its key
        // is missing or null.
        val serviceName = delegato.stato["serviceName"]?.toString() ?: "---"
        val appointmentDate = delegato.stato["appointmentDate"]?.toString() ?: "---"
        val appointmentTime = delegato.stato["appointmentTime"]?.toString() ?: "---"

        // Rewrites the ISO date as an Italian long date (weekday, day, month name, year); a "---"
        // fallback or any unparsable value makes parse throw, and the catch turns that into "---".
        val formattedDate = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN)
                .parse(appointmentDate)
                ?.let { SimpleDateFormat("EEEE d MMMM yyyy", Locale.ITALIAN).format(it) }
                ?: "---"
        } catch (_: Exception) {
            "---"
        }

        // The stored date and time are read together as a UTC instant and printed in Rome time, so
        // "08:30" becomes "10:30" under summer time and "09:30" otherwise; if either part is
        // "---", parsing fails and "---" is shown.
        val formattedTime = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ITALIAN)
                .apply { timeZone = TimeZone.getTimeZone("UTC") } // Gestisce correttamente il fuso orario UTC
                .parse("$appointmentDate $appointmentTime")
                ?.let {
                    SimpleDateFormat("HH:mm", Locale.ITALIAN)
                        .apply { timeZone = TimeZone.getTimeZone("Europe/Rome") } // Forza fuso orario italiano
                        .format(it)
                } ?: "---"
        } catch (_: Exception) {
            "---"
        }

        binding.tvData.text = formattedDate
        binding.tvOra.text = formattedTime

        val luogo = delegato.stato["hospitalName"]?.toString() ?: "---"
        val indirizzo = delegato.stato["hospitalAddress"]?.toString() ?: "---"
        val codicePrenotazione = delegato.stato["codicePrenotazione"]?.toString() ?: "---"
        // Not shown on screen; it is the identifier passed both to the receipt download and to the
        // cancellation request.
        val bookingId = delegato.stato["bookingId"]?.toString() ?: "---"

        binding.tvCodiceFiscale.text = delegato.stato["codiceFiscale"]?.toString() ?: "---"
        binding.tvAmbulatorio.text = delegato.stato["ambulatorio"]?.toString() ?: "---"
        binding.tvPrestazione.text = serviceName
        binding.tvLuogo.text = luogo
        binding.tvIndirizzo.text = indirizzo
        binding.tvCodicePrenotazione.text = codicePrenotazione

        // When there are no arguments, the screen falls back to the management mode rather than
        // the post-booking mode.
        val isFromBooking = arguments?.getBoolean(ARG_FROM_BOOKING) ?: false
        if (isFromBooking) {
            binding.tvTitle.text = getString(R.string.succeso_prenotazione)
            binding.btnCancellaAppuntamento.visibility = View.GONE
            binding.btnBackHome.visibility = View.VISIBLE
        } else {
            binding.tvTitle.text = getString(R.string.gestisci_appuntamento)
            binding.btnCancellaAppuntamento.visibility = View.VISIBLE
        }
        // Log per verificare l'UI aggiornata
        Timber.d("📌 Dati caricati in UI: %s", mapOf(
            "serviceName" to serviceName,
            "appointmentDate" to appointmentDate,
            "appointmentTime" to appointmentTime,
            "luogo" to luogo,
            "indirizzo" to indirizzo,
            "codicePrenotazione" to codicePrenotazione
        ))

        // The booking id is captured here once; if it was missing, the literal "---" is sent to
        // the API.
        binding.btnScaricaRicevuta.setOnClickListener { scaricaRicevuta(bookingId) }

        binding.btnCancellaAppuntamento.setOnClickListener {

            activity?.let {
                // Cancellation runs only from the positive button of this confirmation dialog; the
                // negative action does nothing.
                it.showErrorDialog(
                    title = R.string.dismiss_confirm_title,
                    message = R.string.dismiss_confirm_text,
                    positiveButtonText = R.string.continueLabel,
                    positiveAction = { _, _ -> cancellaAppuntamento(bookingId) },
                    negativeAction = { _, _ -> }
                )
            }
        }

        binding.btnBackHome.setOnClickListener {
            // Ends the flow through the delegate instead of popping this fragment.
            delegato.end()
        }
    }

    /**
     * Success dialog after a cancellation; its only button ends the flow, so the user cannot stay
     * on the summary of a deleted appointment.
     */
    internal fun showneutral(){
        activity?.let {
            it.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.dismiss_success_title,
                R.string.dismiss_success_text,
                buttonText = R.string.close_button
            ){ _, _ -> delegato.end()}
        }

    }

    private fun scaricaRicevuta(codicePrenotazione: String) {
        // Runs the network call off the main thread; the coroutine is not tied to the fragment's
        // lifecycle, which is why every UI step below goes through activity?.let.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = apiService.getBookingDocuments(codicePrenotazione)
                // A successful response with an empty body is handled like a failed one and leads
                // to the receipt error dialog.
                if (response.isSuccessful && response.body() != null) {
                    val inputStream: InputStream = response.body()!!.byteStream()

                    // 🔹 Salviamo il PDF nella cartella Download
                    withContext(Dispatchers.Main) {
                        // Saving and opening run on Main because both may show dialogs and the
                        // second starts an activity; the name becomes "ricevuta_<id>.pdf".
                        val fileUri = salvaPdfInDownload("ricevuta_$codicePrenotazione",inputStream)
                        if (fileUri != null) {
                            apriPdfDaDownload(fileUri)
                        }
                    }
                } else withContext(Dispatchers.Main) {
                    // Non-successful HTTP status: the receipt-specific message is shown, while
                    // thrown exceptions below get the generic PDF error.
                    activity?.let {
                        it.showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.dismiss_success_title,
                            R.string.error_receipt_download,
                            buttonText = R.string.close_button
                        ){ _, _ -> }
                    }
                }
            } catch (e: Exception) {
                // Network or I/O exceptions from the call end here, so the caller never sees them.
                withContext(Dispatchers.Main) {
                    activity?.let {
                        it.showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.dismiss_success_title,
                            R.string.error_pdf_download,
                            buttonText = R.string.close_button
                        ){ _, _ -> }
                    }
                }
            }
        }
    }


    /**
     * Inserts a new Downloads entry through MediaStore (the Downloads collection and RELATIVE_PATH
     * exist from API 29), copies the stream into it, and returns its content Uri, or null after
     * showing an error dialog.
     */
    internal fun salvaPdfInDownload(nomeFile: String, inputStream: InputStream): Uri? {
        return try {
            val fileName = "$nomeFile.pdf"
            val contentResolver = requireContext().contentResolver

            val contentValues = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            // A null Uri means the provider refused the row; nothing has been written yet, so the
            // method stops here.
            val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            if (uri == null) {
                activity?.let {
                    it.showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.dismiss_success_title,
                        R.string.error_pdf_download,
                        buttonText = R.string.close_button
                    ){ _, _ -> }
                }
                Timber.e("❌ Errore nel salvataggio del PDF")
                return null
            }

            // use closes the output stream after the copy, even if copying throws; the copy reads
            // the input stream to its end.
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                inputStream.copyTo(outputStream)
            }

            Timber.d("📄 PDF salvato correttamente: $fileName in Download")
            uri // Restituisce l'URI del file salvato
        } catch (e: Exception) {
            Timber.e(e, "Errore nel salvataggio del PDF")
            activity?.let {
                it.showNeutralDialog(
                    R.drawable.ic_error_outline,
                    R.string.dismiss_success_title,
                    R.string.error_pdf_download,
                    buttonText = R.string.close_button
                ){ _, _ -> }
            }
            null
        }
    }


    internal fun apriPdfDaDownload(fileUri: Uri) {
        try {
            Timber.d("📂 Tentativo di apertura del file PDF: $fileUri")

            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content Uri, and
            // NEW_TASK allows starting it from the context returned by requireContext.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "application/pdf")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            // If no app can show PDFs, startActivity throws and the catch below shows the error
            // dialog instead.
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e, "Errore nell'apertura del PDF")
            activity?.let {
                it.showNeutralDialog(
                    R.drawable.ic_error_outline,
                    R.string.dismiss_success_title,
                    R.string.error_pdf_download,
                    buttonText = R.string.close_button
                ){ _, _ -> }
            }
        }
    }




    internal fun cancellaAppuntamento(codicePrenotazione: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A list with a single patch that marks the booking as deleted, identifying it by
                // its system id.
                val requestBody = listOf(
                    BookingManagementBookingPatch(
                        bookingStatus = BookingStatus.ELIMINATA.value,
                        identifiedBy = IdentifiedBy.ID_DI_SISTEMA.value,
                        identifier = codicePrenotazione
                    )
                )


                val response = apiService.cancelBooking(requestBody)
                withContext(Dispatchers.Main) {
                    // Any 2xx status counts as success; the body is only logged.
                    if (response.isSuccessful) {
                        Timber.d("Cancellazione avvenuta con successo: ${response.body().toString()}")
                        showneutral()
                    } else {
                        // The error body is read just for the log; the user sees a fixed message.
                        val errorMsg = response.errorBody()?.string() ?: "Errore sconosciuto"
                        activity?.let {
                            it.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.dismiss_success_title,
                                R.string.cancel_bookings_error_text,
                                buttonText = R.string.close_button
                            ){ _, _ -> }
                        }
                        Timber.e("Errore nella cancellazione: $errorMsg")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    activity?.let {
                        it.showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.dismiss_success_title,
                            R.string.cancel_bookings_error_text,
                            buttonText = R.string.close_button
                        ){ _, _ -> }
                    }
                    Timber.e(e, "Errore durante la richiesta di cancellazione")
                }
            }
        }
    }

    private fun showToast(message: String) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after the view is destroyed keeps the fragment from holding on to
        // the old view hierarchy.
        _binding = null
    }
}
