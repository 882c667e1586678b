/*
 * Checks that each covid booking wizard stops bad typed input with the matching string resource.
 * driveIn and vaccine open the wizard from the Services tab of a fresh home, accept the privacy
 * notice and pick the entry mode. type fills the fields, runs the main looper for three seconds
 * and presses continue. dialogMessage and waitFor then poll Host for up to 300 rounds of idle plus
 * a 50 ms sleep. If the condition never holds they return quietly and leave the failure to the
 * assertion that follows.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.PrescriptionErrorFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The checks both covid wizards make on typed data (the drive-in wizard's manual entry), each ending in the code's own
 * message. Started from the Services tab, as a user does.
 */
@RunWith(RobolectricTestRunner::class)
class CovidBookingRulesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun driveInUnknownTaxCode() {
        // A tax code the server doesn't know ends in the empty-patient dialog.
        driveIn("ZZZZZZ99Z99Z999Z", "1200A4000000002")
        assertEquals(app.getString(R.string.drive_in_empty_patient_result_message), dialogMessage())
    }

    @Test
    fun driveInUnknownPrescription() {
        // A known tax code with an unknown prescription gets only the generic error message.
        driveIn("RSSMRA80A01H501U", "1200A4999999999")
        assertEquals(app.getString(R.string.generic_error_message), dialogMessage())
    }

    @Test
    fun driveInPrescriptionWithOtherServices() {
        val activity = driveIn("NREGPP70D15E472W", "1200A4000000004")
        // This rule shows its error in a fragment, not a dialog, so the test waits for that
        // fragment's view.
        waitFor { activity.supportFragmentManager.findFragmentByTag(PrescriptionErrorFragment.TAG)?.view != null }
        assertEquals(app.getString(R.string.invalid_prescription_not_allowed_services),
            activity.supportFragmentManager.findFragmentByTag(PrescriptionErrorFragment.TAG)!!.requireView().findViewById<TextView>(R.id.errorMessage).text.toString())
    }

    @Test
    fun vaccineUnknownTaxCode() {
        // The booking path with an unknown tax code.
        vaccine(R.id.bookButton, "ZZZZZZ99Z99Z999Z")
        assertEquals(app.getString(R.string.covid_vaccine_empty_patient_result_message), dialogMessage())
    }

    @Test
    fun vaccineWrongBookingCode() {
        // The manage path passes the card step with a valid pair and then asks for a booking code.
        val activity = vaccine(R.id.manageButton, "VRDNNA45C50H501Z", "0500000000002")
        // Waits for the code field that the manage path's second step shows.
        waitFor { activity.findViewById<TextView>(R.id.codeInput) != null }
        type(activity, R.id.codeInput to "AC00000000")
        // An unknown booking code ends in the empty-booking dialog.
        assertEquals(app.getString(R.string.covid_vaccine_empty_booking_result_message), dialogMessage())
    }

    private fun driveIn(taxCode: String, nre: String): AppCompatActivity {
        val activity = Host.startFromServices(Host.toHome().get(), "Prenota un tampone drive-in") as AppCompatActivity
        activity.findViewById<TextView>(R.id.privacyAcceptanceButton).performClick()
        activity.findViewById<TextView>(R.id.manualButton).performClick()
        // The manual-entry step is in place once its code field exists.
        waitFor { activity.findViewById<TextView>(R.id.codeInput) != null }
        // The entry step opens with the retry/cancel dialog of its null-result branch (see the report): put it away.
        ShadowDialog.getLatestDialog()?.dismiss()
        type(activity, R.id.fiscalNumberInput to taxCode, R.id.codeInput to nre)
        return activity
    }

    private fun vaccine(button: Int, taxCode: String, card: String = "0500000000001"): AppCompatActivity {
        val activity = Host.startFromServices(Host.toHome().get(), "Prenota il vaccino anti COVID-19") as AppCompatActivity
        // The privacy text loads after the screen starts, so it is accepted only once it is
        // filled.
        waitFor { activity.findViewById<TextView>(R.id.privacyText)?.text?.isNotBlank() == true }
        activity.findViewById<TextView>(R.id.privacyAcceptanceButton).performClick()
        // The button picks the branch: book or manage.
        activity.findViewById<TextView>(button).performClick()
        waitFor { activity.findViewById<TextView>(R.id.healthCardNumberInput) != null }
        type(activity, R.id.fiscalNumberInput to taxCode, R.id.healthCardNumberInput to card)
        return activity
    }

    /** Types into each field, waits out the screen's validation delay and taps continue. */
    private fun type(activity: AppCompatActivity, vararg fields: Pair<Int, String>) {
        fields.forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }
        // Moves the paused main looper three seconds ahead so the delayed validation runs before
        // continue is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.findViewById<TextView>(R.id.continueButton).performClick()
    }

    private fun dialogMessage(): String? {
        // Host.dialogMessage is null until a dialog is up.
        waitFor { Host.dialogMessage() != null }
        return Host.dialogMessage()
    }

    private fun waitFor(condition: () -> Boolean) {
        // At most 300 tries, each with an idle and a 50 ms sleep (about 15 s of sleep). return
        // leaves waitFor itself from inside the lambda, because repeat is inline.
        repeat(300) { if (condition()) return; Host.idle(); Thread.sleep(50) }
    }
}
