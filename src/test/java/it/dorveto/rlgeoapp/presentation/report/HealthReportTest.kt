/*
 * Drives the lab-report download against the local mobile service and reads back what the app
 * saved or showed. smsPassword books a report process for a person and asks for its password,
 * which the service records as a sent SMS. fillIn then walks the privacy screen and the
 * credentials form in the order the app requires. The first test goes through the services tab,
 * lists the reports and opens one. It checks the PDF written under the cache folder, whose page is
 * drawn with the PdfRenderer shadows. The second test starts the older activity directly and
 * checks the dialog shown for a wrong password.
 */
package it.dorveto.rlgeoapp.presentation.report

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.device.ShadowPdfRenderer

/** Lab reports opened with the tax code, the health-card number and the password the lab sent by SMS. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.PageShadow::class], qualifiers = "w400dp-h2000dp")
class HealthReportTest {
    /**
     * The Robolectric application, used only to find the cache folder the reports are written to.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The phone's part: after the swab booking the service sends the patient's report password by SMS. */
    private fun smsPassword(personId: String): String {
        // Sends one request to the local host: with a body it turns on output and writes it before
        // the response is read, then returns the whole response body as text.
        fun call(method: String, path: String, body: String? = null) = (URL("http://mobile.example$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            if (body != null) { doOutput = true; outputStream.write(body.toByteArray()) }
            inputStream.reader().readText()
        }
        // The first "id" value in the booking response names the process; the !! fails the test
        // when the response has none.
        val process = Regex("\"id\":\"([^\"]+)\"").find(call("POST", "/oms/bpx", """{"personId":"$personId"}"""))!!.groupValues[1]
        // The response is not read for content; its effect is the SMS the service records for this
        // process.
        call("GET", "/recup/api/escape/pmEscape/$process?operation=GETPASSWORD")
        // The newest recorded SMS holds the password after its last ": ", so a message ending in
        // ": 4821" gives "4821".
        return StandInServer.smsSent().last().substringAfterLast(": ")
    }

    /** Privacy accepted, then tax code, health-card number and password typed, and Continue tapped. */
    private fun fillIn(activity: Activity, password: String) {
        // The intro text must be shown before the privacy button is tapped; otherwise the taps
        // would land on an earlier screen.
        Host.waitUntil { Host.visibleTexts(activity).any { it.startsWith("Scarica i referti di laboratorio delle") } }
        activity.findViewById<View>(R.id.privacyAcceptanceButton).performClick()
        activity.findViewById<View>(R.id.continueButton).performClick()
        // The password field exists only once Continue has moved past the privacy step.
        Host.waitUntil { activity.findViewById<View>(R.id.passwordInput) != null }
        activity.findViewById<EditText>(R.id.fiscalNumberInput).setText("RSSMRA80A01H501U")
        activity.findViewById<EditText>(R.id.healthCardNumberInput).setText("0500000000001")
        activity.findViewById<EditText>(R.id.passwordInput).setText(password)
        // Continue is tapped only once it is enabled, after the three fields hold values.
        Host.waitUntil { activity.findViewById<View>(R.id.continueButton).isEnabled }
        activity.findViewById<View>(R.id.continueButton).performClick()
    }

    @Test
    fun newFlowListsTheReportsAndOpensOnesPdf() {
        val main = Host.toHome().get()
        // Opens the report flow from the services tab, as a user does.
        Host.tapInTab(main, R.id.servicesFragment, "Scarica i referti di laboratorio")
        fillIn(main, smsPassword("PZ1001"))
        // The list of reports for this person has arrived.
        Host.waitUntil { Host.visibleTexts(main).contains("Referto di laboratorio") }
        main.findViewById<RecyclerView>(R.id.documentList).getChildAt(0).performClick()
        // A drawable on the page view means the PDF was downloaded and its first page rendered.
        Host.waitUntil { main.findViewById<ImageView>(R.id.pageView)?.drawable != null }
        // single() requires exactly one saved report. ISO-8859-1 maps each byte to one character,
        // so the PDF's plain text can be searched.
        val pdf = File(app.cacheDir, "reports").listFiles()!!.single().readText(Charsets.ISO_8859_1)
        // The whole PDF text is the failure message, showing what was downloaded instead.
        assertTrue(pdf, pdf.contains("Emoglobina: 14.2 g/dL"))
    }

    @Test
    fun oldActivityShowsTheServicesMessageForAWrongPassword() {
        // Nothing in the app starts HealthReportActivity any more: started with its own newIntent.
        fillIn(Host.start(HealthReportActivity.newIntent(Host.toHome().get())).get(), "0000000000")
        // The services' refusal comes back as an AlertDialog; the last one shown is the answer to
        // this submission.
        Host.waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals("Codice fiscale o password errati", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
