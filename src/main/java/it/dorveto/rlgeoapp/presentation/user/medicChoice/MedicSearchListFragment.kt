/*
 * Runs a paged doctor search against a SOAP service and shows the results as cards. The search
 * parameters come from delegato.stato under "parametri_ricerca_medico". onViewCreated starts a
 * coroutine on the IO dispatcher that calls caricaMediciDaSoap, which builds the request with
 * buildRicercaMediciSoapBody and parses the XML reply into MedicoDto objects with their ambulatori
 * and weekly hours; mostraMedici then renders them on the main thread. The fields inizio, fine and
 * totResults are shared between the scroll listener, the request builder and the parser, and they
 * decide whether another page is fetched. Buttons on each card open a bottom sheet with the
 * clinics or a confirmation dialog for choosing the doctor.
 */
package it.dorveto.rlgeoapp.presentation.user.medicChoice

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.google.android.material.card.MaterialCardView

import io.github.rupinderjeet.kprogresshud.KProgressHUD

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.AmbulatorioDto
import it.dorveto.rlgeoapp.data.dto.FasciaOraria
import it.dorveto.rlgeoapp.data.dto.MedicoDto
import it.dorveto.rlgeoapp.data.dto.OrariAmbulatorioDto
import it.dorveto.rlgeoapp.data.dto.RicercaMedicoRequest
import it.dorveto.rlgeoapp.data.network.interceptor.SoapAuthenticationInterceptor
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso

import javax.xml.parsers.DocumentBuilderFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.w3c.dom.Element

import unnamed.AmbulatoriBottomSheet

class MedicSearchListFragment : FrammentoDiFlusso() {
    /**
     * Holds the doctor cards; it is bound in onViewCreated, so mostraMedici must not run before
     * that.
     */
    private lateinit var container: LinearLayout
    /**
     * Start of the result window sent as the inizio attribute of the request; the first page uses
     * 0 to 20.
     */
    var inizio: Int = 0
    /**
     * Total count read from the "totale" attribute of each reply; it stays 0 until a reply
     * arrives, which blocks paging until then.
     */
    private var totResults: Int = 0
    /**
     * Computed from inizio only when the object is built; after that the scroll listener
     * recomputes it.
     */
    var fine: Int = inizio + 20


    companion object {
        @JvmStatic
        fun newInstance(): MedicSearchListFragment = MedicSearchListFragment()
    }

    // Crea la vista del fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_medic_search_list, container, false)
    }

    // Chiamato dopo che la vista del fragment è stata creata
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.containerMedici) // Collega la variabile "container" alla View "containerMedici" definita in fragment_medic_search_list.xml

        // Runs on IO because the HTTP call blocks. Failures are only logged, so the screen keeps
        // whatever it already shows.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val listaMedici = caricaMediciDaSoap()
                withContext(Dispatchers.Main) {
                    mostraMedici(listaMedici)
                }
            } catch (e: Exception) {
                Log.e("MedicSearchList", "Caricamento medici non riuscito", e)
            }
        }

        // ScrollListener per caricare la pagina successiva di medici a fine scroll
        view.findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                val canScrollVertically = v.canScrollVertically(1)
                val isScrollingDown = scrollY > oldScrollY

                // Loads more only when the bottom is reached while scrolling down and the window
                // end is below the total. Example with totale 50: fine 20 leads to a request for
                // 21..41, fine 41 leads to 42..62, and fine 62 stops paging.
                if (!canScrollVertically && isScrollingDown && fine < totResults && fine < totResults) {
                    // The fields are updated before launching because caricaMediciDaSoap reads
                    // inizio and fine when it builds the request.
                    inizio += 21
                    fine = inizio + 20
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val nuoviMedici = caricaMediciDaSoap()
                            withContext(Dispatchers.Main) {
                                // mostraMedici appends cards, so each new page accumulates below
                                // the earlier ones.
                                mostraMedici(nuoviMedici)
                            }
                        } catch (e: Exception) {
                            Log.e("MedicSearchList", "Caricamento medici non riuscito", e)
                        }
                    }
                }
            }
    }



    /**
     * Must be called off the main thread because execute() blocks. The progress HUD is created on
     * Main and dismissed in the finally block whatever the outcome.
     */
    suspend fun caricaMediciDaSoap(): List<MedicoDto> {
        val progress = withContext(Dispatchers.Main) {
            KProgressHUD.create(requireContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Caricamento medici...")
                .setCancellable(false)
                .show()
        }

        try {
        //recupero i parametri per la richiesta SOAP
        val parametriRicerca =
            delegato.stato["parametri_ricerca_medico"] as? RicercaMedicoRequest
        // Writes the window into the shared request object kept in delegato.stato, so the stored
        // object is changed too.
        parametriRicerca?.inizio = inizio
        parametriRicerca?.fine = fine
        val soapRequestBody = buildRicercaMediciSoapBody(parametriRicerca)
        val requestBody = soapRequestBody.trimIndent().toRequestBody("text/xml; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url("https://medici.example/asur-ws/services/medico")
            .post(requestBody)
            .build()

        // A new client is built for each call, with SoapAuthenticationInterceptor attached.
        val client = OkHttpClient.Builder()
            .addInterceptor(SoapAuthenticationInterceptor())
            .build()

        val response = client.newCall(request).execute()

        // A non-2xx status throws, and the caller catches and logs it.
        if (!response.isSuccessful) {
            progress.dismiss()
            throw Exception("SOAP error: ${response.code}")
        }

        // Parsing XML
        val factory = DocumentBuilderFactory.newInstance()
        // Blocca DTD ed entità esterne, se il parser lo supporta
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        val builder = factory.newDocumentBuilder()
        val document = builder.parse(response.body?.byteStream())

        val medici = mutableListOf<MedicoDto>()

        // The factory is not namespace-aware by default, so tag names are matched literally,
        // prefix included; a different prefix in the reply would make these lookups find nothing.
        val ricercaResponse = document.getElementsByTagName("ns4:ricercaMediciResponse").item(0) as? Element
        // A missing or non-numeric "totale" gives 0, which stops further paging.
        totResults = ricercaResponse?.getAttribute("totale")?.toIntOrNull() ?: 0

        // Matches only elements whose tag name is exactly "medico", with no prefix.
        val mediciNodes = document.getElementsByTagName("medico")
        for (i in 0 until mediciNodes.length) {
            val medicoElement = mediciNodes.item(i) as Element

            // A doctor without a nome element is skipped; other missing fields become empty
            // strings.
            val nome = safeText(medicoElement, "ns3:nome") ?: continue
            val cognome = safeText(medicoElement, "ns3:cognome") ?: ""

            val asl = safeText(medicoElement, "ns2:asl") ?: ""
            val categoria = safeText(medicoElement, "ns2:categoria") ?: ""

            // This text is later compared with "Assegnazione libera" to decide whether the choose
            // button is shown.
            val assegnabilita = safeText(medicoElement, "ns2:assegnabilita") ?: ""
            getAttributeValue(medicoElement, "ns2:assegnabilita", "code")

            // Estrai ambulatori completi
            val ambulatoriNodes = medicoElement.getElementsByTagName("ns2:ambulatorio")
            val ambulatori = mutableListOf<AmbulatorioDto>()

            // getElementsByTagName searches every descendant, so each matching ambulatorio element
            // becomes one AmbulatorioDto.
            for (j in 0 until ambulatoriNodes.length) {
                val ambElement = ambulatoriNodes.item(j) as? Element ?: continue
                // Ten slots, a morning and an afternoon for each day from Monday to Friday;
                // extractFascia returns null for a slot with no times.
                val orariDto = OrariAmbulatorioDto(
                    lunediMattina = extractFascia(ambElement, "lunediMattinaInizio", "lunediMattinaFine"),
                    lunediPomeriggio = extractFascia(ambElement, "lunediPomeriggioInizio", "lunediPomeriggioFine"),
                    martediMattina = extractFascia(ambElement, "martediMattinaInizio", "martediMattinaFine"),
                    martediPomeriggio = extractFascia(ambElement, "martediPomeriggioInizio", "martediPomeriggioFine"),
                    mercolediMattina = extractFascia(ambElement, "mercolediMattinaInizio", "mercolediMattinaFine"),
                    mercolediPomeriggio = extractFascia(ambElement, "mercolediPomeriggioInizio", "mercolediPomeriggioFine"),
                    giovediMattina = extractFascia(ambElement, "giovediMattinaInizio", "giovediMattinaFine"),
                    giovediPomeriggio = extractFascia(ambElement, "giovediPomeriggioInizio", "giovediPomeriggioFine"),
                    venerdiMattina = extractFascia(ambElement, "venerdiMattinaInizio", "venerdiMattinaFine"),
                    venerdiPomeriggio = extractFascia(ambElement, "venerdiPomeriggioInizio", "venerdiPomeriggioFine")
                )

                // Address fields default to an empty string, while contact fields stay null when
                // missing.
                val ambulatorio = AmbulatorioDto(
                    comune = safeText(ambElement, "ns2:comune") ?: "",
                    indirizzo = safeText(ambElement, "ns2:indirizzo") ?: "",
                    cap = safeText(ambElement, "ns2:cap") ?: "",
                    email = safeText(ambElement, "ns2:email"),
                    telefono1 = safeText(ambElement, "ns2:telefono1"),
                    telefono2 = safeText(ambElement, "ns2:telefono2"),
                    tipoStudio = safeText(ambElement, "ns2:tipoStudio"),
                    orari = orariDto
                )

                ambulatori.add(ambulatorio)
            }

            // Fields the reply does not provide are filled with empty strings.
            val medico = MedicoDto(
                id = "",
                codiceFiscale = "",
                nome = nome,
                cognome = cognome,
                sesso = "",
                dataNascita = "",
                comuneNascita = "",
                categoria = categoria,
                tipo = "",
                asl = asl,
                distretto = "",
                matricola = "",
                assegnabilita = assegnabilita,
                ambulatori = ambulatori
            )

            medici.add(medico)

        }

        Log.d("Controllo fine", "fine=$fine totale=$totResults")
        return medici
        } finally {
            progress.dismiss()
        }
    }

    /**
     * Returns the text content of the first descendant with that tag name, or null when there is
     * none or the lookup throws.
     */
    private fun safeText(element: Element, tagName: String): String? {
        return try {
            element.getElementsByTagName(tagName).item(0)?.textContent
        } catch (e: Exception) {
            null
        }
    }

    private fun getAttributeValue(element: Element, tagName: String, attribute: String): String? {
        return try {
            element.getElementsByTagName(tagName).item(0)?.attributes?.getNamedItem(attribute)?.nodeValue
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Dots become colons, so "8.30" and "12.00" give "8:30" and "12:00". If only one side is
     * present, the other becomes an empty string; if both are blank, the result is null.
     */
    private fun extractFascia(element: Element, inizioTag: String, fineTag: String): FasciaOraria? {
        val inizio = safeText(element, "ns2:$inizioTag")
        val fine = safeText(element, "ns2:$fineTag")
        return if (inizio.isNullOrBlank() && fine.isNullOrBlank()) {
            null
        } else {
            FasciaOraria(
                inizio = inizio?.replace('.', ':') ?: "",
                fine = fine?.replace('.', ':') ?: ""
            )
        }
    }

    // Sostituisce i caratteri speciali XML nei valori inseriti nella richiesta
    private fun escapeXml(value: String): String {
        // "&" is replaced first so that the entities added afterwards are not escaped again; for
        // example "A&B<" becomes "A&amp;B&lt;".
        return value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
    }

    /**
     * Null parameters produce an empty body. Each nested tag call leaves out an element whose
     * value is blank, and tipoMedico is written both as the codice attribute and as the element
     * text.
     */
    private fun buildRicercaMediciSoapBody(params: RicercaMedicoRequest?): String {
        if (params == null) return ""
        fun tag(label: String, value: String?, attr: String? = null): String {
            if (value.isNullOrBlank()) return ""
            return if (!attr.isNullOrBlank()) {
                "<$label $attr=\"${escapeXml(value.trim())}\">${escapeXml(value)}</$label>"
            } else {
                "<$label>${escapeXml(value.trim())}</$label>"
            }
        }
        // inizio and fine are inserted as attributes of the request element, and these decide
        // which slice of results the reply holds.
        val soapRequestBody = """
        <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:oper="http://www.laitspa.it/sanita/asur/ws/operatori">
           <soapenv:Header/>
           <soapenv:Body>
              <oper:ricercaMediciRequest inizio="${params.inizio}" fine="${params.fine}" ordinamento="" ritorno="">
                 ${tag("richiedente","RSSMRA80A01H501U")}
                 ${tag("cognome", params.cognome)}
                 ${tag("nome", params.nome)}
                 ${tag("codiceAsl", params.codiceAsl)}
                 ${tag("capStudio", params.cap)}
                 ${tag("categoria", params.tipoMedico, "codice")}
              </oper:ricercaMediciRequest>
           </soapenv:Body>
        </soapenv:Envelope>
    """.trimIndent()
        Log.d("SOAP_REQUEST", soapRequestBody)
        return soapRequestBody
    }
    /**
     * Must run on the main thread. An empty list removes every card already shown, including
     * earlier pages, and shows tvEmptyState; otherwise the empty state is hidden and the cards are
     * appended.
     */
    fun mostraMedici(medici: List<MedicoDto>) {
        val tvEmptyState = view?.findViewById<TextView>(R.id.tvEmptyState)
        val inflater = LayoutInflater.from(requireContext())
        if (medici.isEmpty()) {
            container.removeAllViews()
            tvEmptyState?.visibility = View.VISIBLE
            return
        } else {
            tvEmptyState?.visibility = View.GONE
        }

        // Each card is inflated with attachToRoot false and then added at the end with addView.
        medici.forEach { medico ->
            val card = inflater.inflate(
                R.layout.item_medic_search_card,
                container,
                false
            ) as MaterialCardView

            card.findViewById<TextView>(R.id.tvNomeCognome).text = "${medico.nome} ${medico.cognome}"
            card.findViewById<TextView>(R.id.tvAsl).text = medico.asl
            card.findViewById<TextView>(R.id.tvTipo).text = medico.categoria
            card.findViewById<TextView>(R.id.tvAssegnabilita).text = medico.assegnabilita

            // The bottom sheet gets this doctor's clinics together with the name, ASL and category
            // shown on the card.
            card.findViewById<View>(R.id.btnDettagliAmbulatori).setOnClickListener {
                val bottomSheet = AmbulatoriBottomSheet(
                    medico.ambulatori,
                    medico.nome,
                    medico.cognome,
                    medico.asl,
                    medico.categoria
                )
                bottomSheet.show(parentFragmentManager, "AmbulatoriBottomSheet")
            }

            // Only the text "Assegnazione libera" keeps the choose button visible; its click
            // listener is still set in every case.
            if (medico.assegnabilita != "Assegnazione libera") {
                card.findViewById<View>(R.id.btnScegliMedico).visibility = View.GONE
            }

            card.findViewById<View>(R.id.btnScegliMedico).setOnClickListener {
                // Kotlin's toString on a null value returns the string "null", so a missing key
                // reaches the dialog as "null".
                val codByJson = delegato.stato["cf_assistito"].toString()
                val codByUser = delegato.stato["cf_richiedente"].toString()
                // Falls back to an empty string when no authorization value is present.
                val authorization = userViewModel.authorization.value?.type ?: ""
                val dialog = ConfermaSceltaMedicoDialogFragment.newInstance(
                    medico.nome,
                    medico.cognome,
                    codByJson,
                    codByUser,
                    authorization
                )
                dialog.show(parentFragmentManager, "ConfermaSceltaMedicoDialog")
            }

            container.addView(card)
        }
    }
}
