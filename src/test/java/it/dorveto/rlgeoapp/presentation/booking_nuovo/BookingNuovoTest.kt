/*
 * Robolectric tests of the new specialist booking flow in MainActivity: a typed or scanned
 * prescription, the offered appointments, the receipt, finding and cancelling a booking, and the
 * server's refusals. openFlow starts the home screen only once per test and reuses that activity
 * afterwards; each time it reaches the flow from Services, accepts privacy, and either opens
 * managing or picks a mode from the dialog list. waitFor advances the main looper in 100 ms steps
 * and fails with the visible texts, so a stuck screen names where it stopped. ShadowCameraScanner
 * receives Code 39 barcodes that the test generates.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code39Writer
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.device.ShadowCameraScanner
import java.time.Duration

/** The new specialist booking flow (booking_nuovo inside ControlloFlussoFragment), from the services tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraScanner::class, ShadowCameraScanner.Decoding::class])
class BookingNuovoTest {

    /**
     * Set by the first openFlow call in a test; later calls reuse it, such as the return to the
     * flow after the receipt.
     */
    private lateinit var activity: MainActivity

    /**
     * Up to 300 rounds of 100 ms of looper time, a check, and a 50 ms sleep; unlike a silent wait,
     * it throws on timeout with the step's name and the screen's texts.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("$what not reached; screen: ${Host.visibleTexts(activity)}")
    }

    /**
     * False both for a missing view and for a hidden one.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id)?.isShown == true
    /**
     * The !! calls make a missing view fail at once, with the id's helper in the stack trace.
     */
    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
    private fun type(id: Int, s: String) = activity.findViewById<EditText>(id)!!.setText(s)
    private fun tap(id: Int) = activity.findViewById<View>(id)!!.performClick()
    private fun dialogMessage() = Host.dialogMessage()

    /** From the services tab, the "Prenota visite ed esami" item, then the privacy accepted; [item] 0 = scan, 1 = typed, null = manage. */
    private fun openFlow(item: Int?) {
        // Only the first call starts the home screen and selects the services tab.
        if (!::activity.isInitialized) {
            activity = Host.toHome().get() as MainActivity
            activity.findViewById<BottomNavigationView>(R.id.bottomBar)!!.selectedItemId = R.id.servicesFragment
        }
        waitFor("services") { Host.visibleTexts(activity).contains("Prenota visite ed esami") }
        Host.tapText(activity, "Prenota visite ed esami")
        waitFor("flow start") { shown(R.id.prenota) }
        activity.findViewById<CompoundButton>(R.id.privacyAcceptanceButton)!!.performClick()
        // Managing skips the mode dialog and returns right after tapping gestisci.
        if (item == null) { tap(R.id.gestisci); return }
        tap(R.id.prenota)
        // The idle pass lets the mode dialog appear; its list position picks the mode, 0 for scan
        // and 1 for typed.
        Host.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
    }

    private fun typePrescription(cf: String, nre: String, card: String) {
        waitFor("typed prescription") { shown(R.id.btnBook) }
        type(R.id.fiscalNumberInput, cf)
        type(R.id.codeInput, nre)
        type(R.id.inTesseraSanitaria, card)
        // The book button is enabled only once the three fields have been checked.
        waitFor("book enabled") { activity.findViewById<View>(R.id.btnBook)!!.isEnabled }
        tap(R.id.btnBook)
    }

    @Test
    fun bookTypedPrescriptionSaveReceiptThenFindAndCancel() {
        openFlow(1)
        typePrescription("RSRLWX43Y41X667P", "1200A4000000001", "80380000500000000001")
        waitFor("offered appointments") { (activity.findViewById<RecyclerView>(R.id.recyclerViewTop3)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTop3)!!
        // The offers list always holds exactly three appointments for this prescription.
        assertEquals(3, list.adapter!!.itemCount)
        // The row's holder exists only after the list has been laid out.
        waitFor("first row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("confirmation") { shown(R.id.btn_confirm_appointment) }
        // The offer's hour, as the confirmation shows it: the summary, the receipt and the found booking agree.
        val hour = text(R.id.tvOra)
        // The hour must read like "09:30"; the assertion message shows the value it actually
        // found.
        assertTrue(hour, hour.matches(Regex("\\d\\d:\\d\\d")))
        type(R.id.et_phone, "3331234567")
        type(R.id.et_phone_confirm, "3331234567")
        type(R.id.et_email, "mario@posta.example")
        tap(R.id.btn_confirm_appointment)
        // The code field shows "---" until the booking code arrives, so the wait requires a real
        // code.
        waitFor("summary") { shown(R.id.btnScaricaRicevuta) && text(R.id.tvCodicePrenotazione) != "---" }
        val code = text(R.id.tvCodicePrenotazione)
        assertTrue(code, code.matches(Regex("AC\\d{8}")))
        assertEquals("Prenotazione effettuata", text(R.id.tvTitle))
        assertEquals("Ecografia dell'addome superiore", text(R.id.tvPrestazione))
        assertEquals(hour, text(R.id.tvOra))
        assertEquals("Scarica la ricevuta", text(R.id.btnScaricaRicevuta))

        // The receipt is saved in Downloads and handed to a PDF viewer.
        tap(R.id.btnScaricaRicevuta)
        waitFor("receipt saved") { shadowOf(activity).peekNextStartedActivity() != null }
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals("application/pdf", viewer.type)
        // Reads the saved receipt through the content resolver as Latin-1 text; a PDF file begins
        // with "%PDF".
        val pdf = activity.contentResolver.openInputStream(viewer.data!!)!!.use { it.readBytes() }.toString(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Codice prenotazione: $code") && pdf.contains("ore $hour"))

        // Back to the services, then manage: find the booking by fiscal code and code, and cancel it.
        tap(R.id.btnBackHome)
        // Goes back into the flow from the same activity, this time to manage the booking.
        openFlow(null)
        waitFor("identify") { shown(R.id.btnCercaAppuntamento) }
        type(R.id.etCodiceFiscale, "RSRLWX43Y41X667P")
        type(R.id.etCodicePrenotazione, code)
        type(R.id.etTesseraSanitaria, "80380000500000000001")
        waitFor("search enabled") { activity.findViewById<View>(R.id.btnCercaAppuntamento)!!.isEnabled }
        tap(R.id.btnCercaAppuntamento)
        waitFor("booking found") { shown(R.id.btnCancellaAppuntamento) }
        assertEquals(code, text(R.id.tvCodicePrenotazione))
        // The booking found must carry the same code and hour that the booking screen showed.
        assertEquals(hour, text(R.id.tvOra))
        tap(R.id.btnCancellaAppuntamento)
        // Lets the confirmation dialog appear before its positive button is clicked.
        Host.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("cancelled") { dialogMessage() == "L'appuntamento è stato annullato." }
    }

    @Test
    fun scannedPrescriptionReachesTheOffers() {
        // The scanner needs the camera permission before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        openFlow(0)
        waitFor("scanner") { shown(R.id.continua) }
        // The three barcodes of the paper prescription (region code, prescription number, fiscal code), one at a time
        for (code in listOf("1200A", "4000000001", "RSRLWX43Y41X667P"))
            // Each code is drawn as a 600 by 120 Code 39 image and handed to the scanner shadow,
            // which must report true for each.
            assertTrue(code, ShadowCameraScanner.show(Code39Writer().encode(code, BarcodeFormat.CODE_39, 600, 120)))
        // Continue is enabled only after all three codes have been read.
        assertTrue(activity.findViewById<View>(R.id.continua)!!.isEnabled)
        tap(R.id.continua)
        Host.idle()
        // The latest dialog is the sheet that asks for the health card number.
        val sheet = ShadowDialog.getLatestDialog()!!
        sheet.findViewById<EditText>(R.id.etTesseraSanitaria)!!.setText("80380000500000000001")
        sheet.findViewById<View>(R.id.btnConferma)!!.performClick()
        waitFor("offered appointments") { (activity.findViewById<RecyclerView>(R.id.recyclerViewTop3)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Ecografia dell'addome superiore", text(R.id.tvPrestazione))
    }

    @Test
    fun healthCardOfAnotherPersonIsRefused() {
        openFlow(1)
        // The same tax code and prescription as the successful booking, with a different health
        // card number.
        typePrescription("RSRLWX43Y41X667P", "1200A4000000001", "80380000500000000002")
        waitFor("the code's message") { dialogMessage() == "Il numero di tessera non corrisponde al codice fiscale." }
    }

    /** The device turned in the flow: Android builds the activity again, which starts over at its home. */
    @Test
    fun flowIsRebuiltWhenTheDeviceTurns() {
        openFlow(1)
        waitFor("typed prescription") { shown(R.id.btnBook) }
        activity.recreate()
        // Looks up the rebuilt activity through MainActivity.instance, since the field still holds
        // the old one.
        waitFor("home") { Host.shown(MainActivity.instance!!) is HomeFragment }
    }

    @Test
    fun personTheRegistryDoesNotKnowIsNotFound() {
        openFlow(1)
        // A tax code different from the one that books successfully, with the same prescription
        // and card.
        typePrescription("BNCLRA85M41F205X", "1200A4000000001", "80380000500000000001")
        waitFor("the code's message") { dialogMessage() == "Paziente non trovato." }
    }

    @Test
    fun prescriptionOfAnotherPatientIsNotExpendable() {
        openFlow(1)
        // The same person and card, with a different prescription number.
        typePrescription("RSRLWX43Y41X667P", "1200A4000000003", "80380000500000000001")
        waitFor("the code's message") { dialogMessage() == "La ricetta non è utilizzabile." }
    }

    @Test
    fun unknownBookingCodeIsNotFound() {
        openFlow(null)
        waitFor("identify") { shown(R.id.btnCercaAppuntamento) }
        // Each keystroke's check reads the sign-in state off the main thread and may end after the next one's: a
        // pause after each field, as a user makes, keeps them in order.
        listOf(R.id.etCodiceFiscale to "RSRLWX43Y41X667P", R.id.etCodicePrenotazione to "AC00000000",
            R.id.etTesseraSanitaria to "80380000500000000001").forEach { (id, s) ->
            type(id, s)
            // Five rounds of 100 ms of looper time and a 50 ms sleep after each field, about 250
            // ms of real time.
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        }
        waitFor("search enabled") { activity.findViewById<View>(R.id.btnCercaAppuntamento)!!.isEnabled }
        tap(R.id.btnCercaAppuntamento)
        waitFor("the code's message") { dialogMessage() == "Appuntamento non trovato." }
    }
}
