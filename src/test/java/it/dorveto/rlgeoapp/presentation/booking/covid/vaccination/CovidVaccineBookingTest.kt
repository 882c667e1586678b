/*
 * Robolectric tests that drive the COVID-19 vaccine wizard against the host server, with PDF
 * rendering handled by ShadowPdfRenderer. The home activity is built lazily once per test, and
 * start opens a new wizard from the Services tab, accepts the privacy screen and picks booking or
 * managing. The shared helpers have the test wait on conditions, not on fixed steps: waitFor polls
 * the screen, type enters fields, waits out the validation delay and continues, and tap binds and
 * clicks a list row. The first test books and then cancels the same booking; the second checks
 * that switching between the list and the map keeps the camera where it was moved.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.maps.MapsUser
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.BookedCovidVaccineBookingPdfFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccineCodeDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccinePdSAdapter
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccinePdSFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccinePrivacyFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
 * From the Services tab's "Prenota il vaccino anti COVID-19": privacy, tax code and
 * health card, the site found by searching the list, a slot, its lock, contacts, the booking code and the PDF; then,
 * in a new wizard, the booking found by tax code and booking code, and cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.PageShadow::class])
class CovidVaccineBookingTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built on first use, so both wizards in one test start from the same home activity.
     */
    private val main by lazy { Host.toHome().get() }

    /** The server, and a device in Rome that lets the app read its position. */
    private fun setUp() {
        Host.startServer()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Without these, the app could not read a position when the site list asks for one.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 41.911; longitude = 12.461 })
    }

    @Test
    fun bookShowPdfThenManageAndCancel() {
        setUp()
        var activity = start(R.id.bookButton)
        type(activity, R.id.fiscalNumberInput to "RSSMRA80A01H501U", R.id.healthCardNumberInput to "0500000000001")
        waitFor { count(activity, R.id.pdSList) > 1 }
        // Compares id and campaign pairs: distinct() equals the list only when no pair appears
        // twice.
        val sites = (activity.findViewById<RecyclerView>(R.id.pdSList).adapter as CovidVaccinePdSAdapter).currentList.map { it.id to it.campaignId }
        assertEquals("each site once per campaign", sites.distinct(), sites)
        // Submitting the query filters the list, and "Centro" must leave exactly one site.
        activity.findViewById<SearchView>(R.id.searchBar).setQuery("Centro", true)
        waitFor { count(activity, R.id.pdSList) == 1 }
        tap(activity, R.id.pdSList, 0)
        waitFor { count(activity, R.id.genericSlotListContainer) > 1 }
        // Picks the second slot, which is why the wait above needs more than one.
        tap(activity, R.id.genericSlotListContainer, 1)
        waitFor { activity.findViewById<TextView>(R.id.confirmButton) != null }
        activity.findViewById<TextView>(R.id.confirmButton).performClick()
        waitFor { activity.findViewById<TextView>(R.id.confirmEmailInput) != null }
        type(activity, R.id.phoneNumberInput to "3339876543", R.id.confirmPhoneNumberInput to "3339876543",
            R.id.emailInput to "mario.rossi@posta.example", R.id.confirmEmailInput to "mario.rossi@posta.example")
        // The booking code is read from the dialog fragment found by its tag once its text is
        // filled in.
        waitFor { codeDialog(activity)?.findViewById<TextView>(R.id.code)?.text?.isNotBlank() == true }
        val code = codeDialog(activity)?.findViewById<TextView>(R.id.code)?.text.toString()
        // The code is "AC" followed by eight digits; on failure the message carries the screen's
        // texts and any dialog text.
        assertTrue("$code screen: ${Host.visibleTexts(activity)} dialog: ${message()}", code.matches(Regex("AC\\d{8}")))
        codeDialog(activity)!!.findViewById<TextView>(R.id.continueButton).performClick()
        waitFor { activity.findViewById<TextView>(R.id.showButton) != null }
        activity.findViewById<TextView>(R.id.showButton).performClick()
        // Waits for both the PDF fragment and a non-empty file in the bookings cache.
        waitFor { activity.supportFragmentManager.findFragmentByTag(BookedCovidVaccineBookingPdfFragment.TAG) != null && pdf() != null }
        // The PDF is read as Latin-1, so each byte becomes one character and the plain strings in
        // it can be searched.
        assertTrue("${pdf()}", pdf()!!.contains("Codice prenotazione: $code") && pdf()!!.contains("Vaccinazione anti SARS-CoV-2"))

        // A second wizard from the same home, entered by the manage button with the same tax code
        // and card.
        activity = start(R.id.manageButton)
        type(activity, R.id.fiscalNumberInput to "RSSMRA80A01H501U", R.id.healthCardNumberInput to "0500000000001")
        waitFor { activity.findViewById<TextView>(R.id.codeInput) != null }
        type(activity, R.id.codeInput to code)
        waitFor { activity.findViewById<TextView>(R.id.bookedDataCodeValue)?.text?.isNotBlank() == true }
        assertEquals(code, activity.findViewById<TextView>(R.id.bookedDataCodeValue).text.toString())
        assertTrue(count(activity, R.id.slotList) > 0)
        activity.findViewById<TextView>(R.id.deleteButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the cancellation takes the wizard back to its privacy step.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) is CovidVaccinePrivacyFragment }
        // Checks the exact class, not a subclass.
        assertEquals(CovidVaccinePrivacyFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.javaClass)
    }

    /** A site tapped on the map moves the camera there: showing the map again keeps the view the user moved to. */
    @Test
    fun theMapKeepsTheViewTheUserMovedTo() {
        setUp()
        val activity = start(R.id.bookButton)
        type(activity, R.id.fiscalNumberInput to "VRDNNA45C50H501Z", R.id.healthCardNumberInput to "0500000000002")
        waitFor { count(activity, R.id.pdSList) > 1 }
        assertTrue("screen: ${Host.visibleTexts(activity)} dialog: ${message()}", count(activity, R.id.pdSList) > 1)
        val switcher = activity.findViewById<View>(R.id.viewSwitcherButton)
        // Switches the site list to the map view.
        switcher.performClick()
        val map = MapsUser.mapOf(activity.supportFragmentManager.fragments.single { it is CovidVaccinePdSFragment })
        waitFor { map.markers.size > 1 }
        // The marker click and then the map click move the camera; the position after them is the
        // one that must be kept.
        map.clickMarker(map.markers.first())
        map.clickMap(map.markers.last().position)
        val moved = map.cameraPosition
        // Each round waits 2 s of looper time and then toggles the view, so the map is hidden once
        // and then shown again.
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); switcher.performClick() }
        // assertSame requires the very same position object, so showing the map again must not set
        // the camera.
        assertSame(moved, map.cameraPosition)
    }

    private fun start(button: Int): AppCompatActivity {
        val activity = Host.startFromServices(main, "Prenota il vaccino anti COVID-19") as AppCompatActivity
        // The privacy text comes from the server, so the button is tapped only once that text is
        // loaded.
        waitFor { activity.findViewById<TextView>(R.id.privacyText)?.text?.isNotBlank() == true }
        activity.findViewById<TextView>(R.id.privacyAcceptanceButton).performClick()
        activity.findViewById<TextView>(button).performClick()
        // The health card field marks the identification step shared by both entry buttons.
        waitFor { activity.findViewById<TextView>(R.id.healthCardNumberInput) != null }
        return activity
    }

    /** Types into each field, waits out the screen's validation delay and taps continue. */
    private fun type(activity: AppCompatActivity, vararg fields: Pair<Int, String>) {
        // Sets the text directly, so no key events are sent.
        fields.forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }
        // Runs 3 s of main-looper time so the screen's delayed validation completes before
        // continue is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.findViewById<TextView>(R.id.continueButton).performClick()
    }

    private fun message() = Host.dialogMessage()

    /**
     * The dialog fragment's view, or null while that dialog is not shown.
     */
    private fun codeDialog(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentByTag(CovidVaccineCodeDialog.TAG)?.view

    /**
     * Counts adapter items, not laid-out rows; 0 when the list is not on screen.
     */
    private fun count(activity: AppCompatActivity, list: Int) = activity.findViewById<RecyclerView>(list)?.adapter?.itemCount ?: 0

    /** Taps a row as the list shows it: the row the adapter binds for that position. */
    private fun tap(activity: AppCompatActivity, list: Int, position: Int) {
        assertTrue("screen: ${Host.visibleTexts(activity)} dialog: ${message()}", count(activity, list) > position)
        val view = activity.findViewById<RecyclerView>(list)
        @Suppress("UNCHECKED_CAST") val adapter = view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates and binds a holder outside the list and clicks its item view, so it works even
        // when the row is not laid out; the click listener it relies on is the one set while
        // binding.
        adapter.createViewHolder(view, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView.performClick()
    }

    /**
     * The first non-empty file in the bookings cache directory, or null when the directory is
     * missing.
     */
    private fun pdf() = File(app.cacheDir, "bookings").listFiles()?.firstOrNull { it.length() > 0 }?.readText(Charsets.ISO_8859_1)

    private fun waitFor(condition: () -> Boolean) {
        // At most 300 rounds of a condition check, an idle pass and a 50 ms sleep, about 15 s; it
        // returns quietly on timeout, so the assertion that follows reports the failure.
        repeat(300) { if (condition()) return; Host.idle(); Thread.sleep(50) }
    }
}
