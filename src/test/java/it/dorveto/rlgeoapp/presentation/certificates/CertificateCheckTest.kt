/*
 * Checks a vaccination certificate read from a QR code. scan opens the check from the Services
 * tab, dismisses the intro and shows the camera a QR code that carries the payload in a verify
 * link. A valid payload ends with the certificate rendered as a PDF page and a file in the
 * certificates cache; an expired one ends with the error dialog. The tests differ only in the
 * payload.
 */
package it.dorveto.rlgeoapp.presentation.certificates

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import java.io.File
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
import standin.device.ShadowPdfRenderer

/** Home screen, Services tab, "Verifica un certificato vaccinale", intro, QR scan, the certificate's PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraScanner::class, ShadowCameraScanner.Decoding::class, ShadowPdfRenderer::class,
    ShadowPdfRenderer.PageShadow::class], qualifiers = "w400dp-h2000dp")
class CertificateCheckTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun scan(payload: String): Activity {
        // The camera permission is granted before the check opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Host.startFromServices(Host.toHome().get(), "Verifica un certificato vaccinale")
        // Waits for the intro text, matched by its prefix, before tapping its OK button.
        Host.waitUntil { Host.visibleTexts(activity).any { it.startsWith("Inquadra il codice QR di un certificato") } }
        activity.findViewById<View>(R.id.okButton).performClick()
        Host.idle()
        // The payload becomes the query of the verify link, encoded as a 300×300 QR matrix for the
        // shadow scanner.
        val qr = QRCodeWriter().encode("https://vaccine-api.example/verify?$payload", BarcodeFormat.QR_CODE, 300, 300)
        assertTrue(ShadowCameraScanner.show(qr))
        return activity
    }

    @Test
    fun validCertificateIsShownAsPdf() {
        val activity = scan("HC1:STANDIN0001RSSMRA80A01H501U")
        // The page image appears only once the shadow PDF renderer has drawn a page.
        Host.waitUntil { activity.findViewById<ImageView>(R.id.pageView)?.drawable != null }
        // single() requires exactly one file in the certificates cache.
        val pdf = File(app.cacheDir, "certificates").listFiles()!!.single().readText(Charsets.ISO_8859_1)
        assertTrue(pdf, pdf.contains("Intestatario: Rossi Mario") && pdf.contains("Stato: VALIDO"))
    }

    @Test
    fun expiredCertificateGetsTheCodesMessage() {
        scan("HC1:STANDIN0002VRDNNA45C50H501Z")
        // The latest AlertDialog among those shown; its message must equal the app's certificate
        // error string.
        Host.waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals(app.getString(R.string.covid_vaccine_certificate_error_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
    }
}
