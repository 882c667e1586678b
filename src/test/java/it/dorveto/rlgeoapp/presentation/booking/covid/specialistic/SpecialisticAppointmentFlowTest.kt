/*
 * Runs the specialist booking flow against the Host server, from privacy to the saved PDF
 * reminder. Each step is reached by pressing one button and then waiting, through waitFor, for a
 * view of the next step to be shown. waitFor moves the main looper 100 ms ahead each round, so
 * posted and delayed work runs, and throws with the visible texts if the step never comes. The
 * checks cover the place and service of the locked slot, a booking code of AC and eight digits,
 * and the code, prescription and contacts inside the PDF text.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.device.ShadowPdfRenderer
import java.io.File
import java.time.Duration

/**
 * The old specialist booking flow, through the confirmation of the locked slot, the contacts and the PDF
 * reminder. Nothing in the app starts SpecialisticAppointmentActivity (the manifest declares it; it has no newIntent),
 * so the test starts it with the plain intent for its class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.PageShadow::class])
class SpecialisticAppointmentFlowTest {

    /**
     * 200 rounds of 100 ms looper time plus a 50 ms sleep. Unlike the other tests' polling, this
     * one fails on the spot, naming the step and listing the screen's texts.
     */
    private fun waitFor(activity: Activity, what: String, cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("$what not reached; screen: ${Host.visibleTexts(activity)}")
    }

    /**
     * False when the view is absent as well as when it is hidden.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    @Test
    fun bookByTypedPrescription() {
        Host.startServer()
        val activity = Host.start(Intent(RuntimeEnvironment.getApplication(), SpecialisticAppointmentActivity::class.java)).get()
        waitFor(activity, "privacy") { activity.shown(R.id.privacyAcceptanceButton) }
        activity.findViewById<CompoundButton>(R.id.privacyAcceptanceButton).performClick()
        activity.findViewById<View>(R.id.manualButton).performClick()
        // The first manualButton press happens on the privacy step. The wait accepts either the
        // chooser's guide line or the privacy button being gone, and the next line presses
        // manualButton again on the chooser.
        waitFor(activity, "chooser") { activity.shown(R.id.guideLine) || activity.findViewById<View>(R.id.privacyAcceptanceButton) == null }
        activity.findViewById<View>(R.id.manualButton).performClick()
        waitFor(activity, "manual") { activity.shown(R.id.btnBook) }
        activity.findViewById<EditText>(R.id.fiscalNumberInput).setText("RSSMRA80A01H501U")
        activity.findViewById<EditText>(R.id.codeInput).setText("1200A4000000002")
        // Book enables only once both fields pass validation.
        waitFor(activity, "book enabled") { activity.findViewById<View>(R.id.btnBook).isEnabled }
        activity.findViewById<View>(R.id.btnBook).performClick()
        waitFor(activity, "slots") { (activity.findViewById<RecyclerView>(R.id.slotListContainer)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.slotListContainer)
        // The adapter may have items before the RecyclerView has laid out a holder for position 0,
        // so the test waits for the holder too.
        waitFor(activity, "row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a slot locks it and leads to its confirmation, which shows the place and service
        // checked below.
        waitFor(activity, "confirmation of the locked slot") { activity.shown(R.id.btnConfirmReservation) }
        assertEquals("ASL Roma 1", activity.findViewById<TextView>(R.id.tvPlace).text.toString())
        assertEquals("Tampone molecolare SARS-CoV-2", activity.findViewById<TextView>(R.id.tvServiceList).text.toString())
        activity.findViewById<View>(R.id.btnConfirmReservation).performClick()
        waitFor(activity, "contacts") { activity.shown(R.id.edtEmailConfirm) }
        activity.findViewById<EditText>(R.id.edtNumber).setText("3331234567")
        activity.findViewById<EditText>(R.id.edtNumberConfirm).setText("3331234567")
        activity.findViewById<EditText>(R.id.edtEmail).setText("mario@posta.example")
        activity.findViewById<EditText>(R.id.edtEmailConfirm).setText("mario@posta.example")
        // Confirm enables only once the number and the email each match their confirmation field.
        waitFor(activity, "confirm enabled") { activity.findViewById<View>(R.id.btnConfirm).isEnabled }
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor(activity, "booked") { activity.shown(R.id.btnViewReminder) }
        val code = activity.findViewById<TextView>(R.id.tvRequestNumber).text.toString()
        // The booking code is AC followed by eight digits, for example AC12345678; it is checked
        // again in the PDF.
        assertTrue(code, code.matches(Regex("AC\\d{8}")))
        assertEquals("ASL Roma 1", activity.findViewById<TextView>(R.id.tvPlace).text.toString())
        // The reminder: the app saves the PDF in the cache's bookings folder and shows it.
        activity.findViewById<View>(R.id.btnViewReminder).performClick()
        val pdfs = File(activity.cacheDir, "bookings")
        // The reminder is saved asynchronously, so the test waits for a non-empty file.
        waitFor(activity, "PDF saved") { pdfs.listFiles()?.any { it.length() > 0 } == true }
        // ISO_8859_1 reads each byte as one char, so the PDF's binary parts don't break the text
        // search.
        val pdf = pdfs.listFiles()!!.single().readText(Charsets.ISO_8859_1)
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Codice prenotazione: $code") && pdf.contains("1200A4000000002")
                && pdf.contains("3331234567  mario@posta.example"))
    }
}
