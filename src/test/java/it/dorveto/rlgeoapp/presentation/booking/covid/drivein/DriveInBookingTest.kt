/*
 * Runs the drive-in booking from start to finish with the real screens and the Host server. The
 * test grants camera and location permissions and sets a last known position. It delivers the
 * three scanned codes through the barcode view's own callback, found by reflection. It then checks
 * that each access-type chip narrows the slot list and that tapping a chip again restores the full
 * list. It binds one row to read its distance, books with a phone number, and finds the saved PDF
 * in the cache. Last, it deletes the booking and expects the wizard back at its first step.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.AvailableSlotSearchAdapter
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.InsertionMethodChooserFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.PhoneNumberFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.ScanPrescriptionFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.device.ShadowPdfRenderer

/**
 * From the Services tab's "Prenota un tampone drive-in": privacy, scan of the three codes (the host's camera
 * hands the decoded texts to the scanner's callback, as the barcode view does), slots near the position filtered by
 * access type, phone number, booking and SMS password, the booking's PDF, then its deletion.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.PageShadow::class])
class DriveInBookingTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun scanBookShowPdfAndDelete() {
        // Lets the scanner and the location lookup run without permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The last known network position is where the slot search measures its distances from.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 41.93; longitude = 12.43 })
        val activity = Host.startFromServices(Host.toHome().get(), "Prenota un tampone drive-in") as AppCompatActivity
        activity.findViewById<TextView>(R.id.privacyAcceptanceButton).performClick()
        activity.findViewById<TextView>(R.id.scanButton).performClick()
        waitFor { activity.findViewById<DecoratedBarcodeView>(R.id.scanner) != null }
        // The beep's sound file can't be closed on this JDK without --add-opens java.base/java.io: the phone is muted.
        val scan = activity.supportFragmentManager.findFragmentByTag(ScanPrescriptionFragment.TAG)!!
        (ScanPrescriptionFragment::class.java.getDeclaredField("scannerBeepManager").apply { isAccessible = true }.get(scan) as BeepManager).isBeepEnabled = false
        // BarcodeView keeps the callback that the scanner fragment registered in a private field;
        // calling it delivers the decoded texts as the camera would.
        val field = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
        val decoded = field.get(activity.findViewById<DecoratedBarcodeView>(R.id.scanner).barcodeView) as BarcodeCallback
        // The codes are handed over in order, each as a CODE_39 result with no raw bytes and no
        // points.
        listOf("1200A", "4000000002", "RSRLWX43Y41X667P").forEach {
            decoded.barcodeResult(BarcodeResult(Result(it, null, null, BarcodeFormat.CODE_39), null))
        }
        activity.findViewById<TextView>(R.id.continueButton).performClick()

        waitFor { (activity.findViewById<RecyclerView>(R.id.slotListContainer)?.adapter?.itemCount ?: 0) > 1 }
        // Repeats the wait's condition, so a timeout fails here with the visible texts and any
        // dialog message.
        assertTrue("screen: ${Host.visibleTexts(activity)} dialog: ${message()}", (activity.findViewById<RecyclerView>(R.id.slotListContainer)?.adapter?.itemCount ?: 0) > 1)
        val slots = activity.findViewById<RecyclerView>(R.id.slotListContainer)
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        @Suppress("UNCHECKED_CAST") val adapter = slots.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The unfiltered total, compared again once the filters are cleared.
        val all = adapter.itemCount
        // Each chip, with its word, keeps the slots of its access type; tapped again, it shows them all.
        fun kinds() = (adapter as AvailableSlotSearchAdapter).currentList.filterIsInstance<AvailableSlotItem>().map { it.accessType }.toSet()
        // Each triple is a chip's id, its label and the only access type expected once it is
        // tapped.
        for ((chip, word, type) in listOf(Triple(R.id.filterDriveIn, "Drive-in", AccessType.DRIVE_IN), Triple(R.id.filterWalkIn, "Accesso a piedi", AccessType.WALK_IN))) {
            assertEquals(word, activity.findViewById<Chip>(chip).text.toString())
            activity.findViewById<Chip>(chip).performClick()
            // The filtered list updates asynchronously, so the test polls until it holds just that
            // type.
            waitFor { kinds() == setOf(type) }
            assertEquals(setOf(type), kinds())
        }
        // Tapping the walk-in chip a second time clears the filter, and the wait checks that the
        // full count returns.
        activity.findViewById<Chip>(R.id.filterWalkIn).performClick()
        waitFor { adapter.itemCount == all }
        // Builds and binds the row at position 1 by hand, not through layout; the earlier wait
        // ensured more than one item.
        val row = adapter.createViewHolder(slots, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }.itemView
        val distance = row.findViewById<TextView>(R.id.availableSlotDistance).text.toString()
        // One decimal place and either separator, depending on the locale, for example "3,4 km".
        assertTrue(distance, distance.matches(Regex("\\d+[,.]\\d km")))
        row.performClick()
        // Lets the fragment transaction started by the row's click commit before the phone step is
        // looked up.
        Host.idle()
        val phone = activity.supportFragmentManager.findFragmentByTag(PhoneNumberFragment.TAG)!!.requireView()
        listOf(R.id.phoneNumberInput, R.id.confirmPhoneNumberInput).forEach { phone.findViewById<TextView>(it).text = "3331234567" }
        // Both fields hold the same number; the three-second idle lets the delayed validation
        // enable continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        phone.findViewById<TextView>(R.id.continueButton).performClick()

        val complete = app.getString(R.string.booking_complete_message)
        waitFor { message() == complete }
        assertEquals("screen: ${Host.visibleTexts(activity)}", complete, message())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { activity.findViewById<TextView>(R.id.showButton) != null }
        activity.findViewById<TextView>(R.id.showButton).performClick()
        // The booking's PDF is written to the cache's bookings folder; the test waits for a
        // non-empty file.
        val pdfs = File(app.cacheDir, "bookings")
        waitFor { pdfs.listFiles()?.any { it.length() > 0 } == true }
        // ISO_8859_1 maps each byte to one char, so the binary PDF reads without decoding errors
        // and its header and text compare byte for byte.
        val pdf = pdfs.listFiles()!!.single().readText(Charsets.ISO_8859_1)
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Tampone molecolare") && pdf.contains("1200A4000000002"))

        // Back returns from the PDF view to the summary, where delete is offered.
        activity.onBackPressed()
        waitFor { activity.findViewById<TextView>(R.id.deleteButton) != null }
        activity.findViewById<TextView>(R.id.deleteButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the positive button confirms the deletion, the wizard returns to its first step.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) is InsertionMethodChooserFragment }
        assertEquals(InsertionMethodChooserFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.javaClass)
    }

    private fun message() = Host.dialogMessage()

    private fun waitFor(condition: () -> Boolean) {
        // Polls up to 300 times, idling and sleeping 50 ms between checks, and returns quietly on
        // timeout; the assertion after each wait reports the failure.
        repeat(300) { if (condition()) return; Host.idle(); Thread.sleep(50) }
    }
}
