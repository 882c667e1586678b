/*
 * Tests the emergency-room patient status read from the QR code of an admission sheet. newFlow
 * launches home with the camera permission, taps the home item, accepts the privacy and scans a QR
 * code whose path ends in the patient id. One id shows a status with triage, wait reason and exams
 * that survives a refresh, one is refused for lack of consent, and one shows a discharge under the
 * remote code's name.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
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
import org.robolectric.shadows.ShadowDialog
import standin.device.ShadowCameraScanner

/** A patient's emergency-room status, read from the QR code of the admission sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraScanner::class, ShadowCameraScanner.Decoding::class], qualifiers = "w400dp-h2000dp")
class PatientStatusTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The camera permission is granted before home is launched, so the scan button can open the
     * camera.
     */
    private fun home(): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Host.toHome().get()
    }

    /** Privacy accepted, the scan button (by its word) tapped and the camera held in front of the sheet's QR code. */
    private fun scan(activity: Activity, id: String): Activity {
        // Waits for the flow's intro text, matched by its prefix, before the privacy is accepted.
        Host.waitUntil { Host.visibleTexts(activity).any { it.startsWith("Segui lo stato di un paziente") } }
        activity.findViewById<View>(R.id.privacyAcceptanceButton).performClick()
        Host.tapText(activity, "Leggi il QR code")
        // The id is the last path segment of the link encoded in the QR code.
        assertTrue(ShadowCameraScanner.show(QRCodeWriter().encode("https://vaccine-api.example/ps/$id", BarcodeFormat.QR_CODE, 300, 300)))
        return activity
    }

    /** The home screen's "Paziente in pronto soccorso" item: the flow in MainActivity. */
    private fun newFlow(id: String) = home().also { Host.tapText(it, "Paziente in pronto soccorso") }.let { scan(it, id) }

    @Test
    fun statusWithTriageWaitReasonAndExamsThenRefresh() {
        val main = newFlow("PS-2026-000123")
        Host.waitUntil { Host.visibleTexts(main).contains("IN ATTESA DI REFERTI") }
        // The status details appear as separate texts on screen; on failure, the message lists
        // every visible text.
        assertTrue(Host.visibleTexts(main).toString(), Host.visibleTexts(main).containsAll(listOf("3", "Azzurro", "Esami di laboratorio 3/3 (2)")))
        main.findViewById<View>(R.id.buttonAggiornaInformazioni).performClick()
        // After a refresh, the same status is shown again.
        Host.waitUntil { Host.visibleTexts(main).contains("IN ATTESA DI REFERTI") }
    }

    @Test
    fun undisclosedDataGetsTheNoConsentMessage() {
        newFlow("PS-2026-000124")
        // Waits until any AlertDialog is shown, then compares the message of the last one to the
        // no-consent string.
        Host.waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals(app.getString(R.string.emergency_patient_status_no_consent_error_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun aDischargeShowsTheRemoteCodesName() {
        val main = newFlow("PS-2026-000099")
        // ps_codes_v2 names discharge code 01 "Dimesso a domicilio"; the service's own display differs.
        Host.waitUntil { Host.visibleTexts(main).contains("DIMESSO A DOMICILIO") }
    }
}
