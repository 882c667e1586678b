/*
 * Drives each facility map as a user would, starting from the Maps tab, through the MapsUser
 * helpers, and checks what appears on screen and which intents each button starts. Every test
 * opens one map by its menu title, waits for its markers and taps the nearest one. It then asserts
 * the facility's texts and a route distance, and follows one action: call, directions, booking or
 * typing a city by hand. Started activities are read back through Robolectric's shadow, one
 * recorded intent per read, right after the tap that caused them.
 */
package it.dorveto.rlgeoapp.presentation.maps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.presentation.maps.common.ManualCityFragment
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.DrugStore
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInActivity
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.fromMapsTab
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.mapOf
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.tap
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.tapNearest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 9-18: each facility map from the app's start (Maps tab), in MapNewFragment or in the MapActivity that the tab
 * starts for the types MapNewFragment doesn't show. The device is in Rome (Host.LATITUDE/LONGITUDE);
 * the lists, the pharmacies' SOAP reply and the routes come from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MapsUser.DeviceGeocoder::class])
class FacilityMapsTest {

    /** The nearest facility's texts and the route length (Directions) are on screen. */
    private fun assertShown(activity: Activity, vararg texts: String) {
        // visibleTexts gathers the texts currently shown in the activity; the assertion message
        // prints them all when something is missing.
        val shown = Host.visibleTexts(activity)
        assertTrue("$shown", shown.containsAll(texts.toList()))
        // The route length has to look like a distance such as "850m", "1.2km" or "1,2km"; bare
        // numbers like a phone number don't match because a unit is required.
        assertTrue("$shown", shown.any { it.matches(Regex("\\d+m|\\d+[.,]\\d+km")) })
    }

    /**
     * Each call consumes the next recorded activity start, so a test reads it straight after the
     * tap that triggered it.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun pharmaciesOnDuty() {
        val (main, map) = fromMapsTab("Farmacie di turno")
        // tapNearest returns the markers' elements sorted by ascending distance, so first() is the
        // tapped one; the cast fails if the map holds another type.
        val nearest = tapNearest(mapOf(map)).first() as DrugStore
        assertShown(main, nearest.name, nearest.phoneNumber)
        tap(main, "Chiama")
        assertEquals("tel:${nearest.phoneNumber}", next(main).dataString)
        // Back is followed by idle so the fragment transaction runs before isAdded is checked.
        main.onBackPressed()
        Host.idle()
        assertTrue("the map goes with the screen that showed it", !map.isAdded)
    }

    @Test
    fun emergencyRoomsWithQueues() {
        val (main, map) = fromMapsTab("Pronto soccorso e attese")
        // The expected order is by distance, so San Filippo must be nearer to the device than
        // Casilino Est.
        val names = tapNearest(mapOf(map)).map { (it as EmergencyHospital).name }
        assertEquals(listOf("Ospedale San Filippo (stand-in)", "Ospedale Casilino Est (stand-in)"), names)
        assertShown(main, "Ospedale San Filippo (stand-in)", "Pazienti presenti: 39")
        val queues = main.findViewById<RecyclerView>(R.id.queueList)
        // Row 0 is created and bound by hand through the adapter, with view type 0, so it can be
        // read without a layout pass.
        val waiting = queues.adapter!!.let { it.createViewHolder(queues, 0).also { row -> it.bindViewHolder(row, 0) } }.itemView
        // The five labels are read in this fixed colour order; the expected counts follow the same
        // order.
        assertEquals(listOf("2", "9", "5", "3", "0"), listOf(R.id.labelWhite, R.id.labelGreen, R.id.labelBlue, R.id.labelYellow, R.id.labelRed)
            .map { waiting.findViewById<TextView>(it).text.toString() }) // San Filippo's waiting patients by triage colour
        tap(main, "Indicazioni")
        assertEquals("google.navigation:q=41.9537,12.4282", next(main).dataString)
    }

    @Test
    fun healthHouses() {
        val (main, map) = fromMapsTab("Case della salute")
        tapNearest(mapOf(map))
        assertShown(main, "Casa della Salute Prenestino")
    }

    @Test
    fun primaryCareClinics() {
        val (main, map) = fromMapsTab("Ambulatori di cure primarie")
        tapNearest(mapOf(map))
        assertShown(main, "UCP Roma Centro")
    }

    @Test
    fun paediatricClinics() {
        val (main, map) = fromMapsTab("Ambulatori pediatrici")
        tapNearest(mapOf(map))
        assertShown(main, "Via dei Mandorli 7")
    }

    @Test
    fun driveInSwabCentresWithBooking() {
        val (activity, map) = fromMapsTab("Drive-in per tamponi")
        // The cast only holds if the drive-in map's marker tags are DriveIn elements.
        val nearest = tapNearest(mapOf(map)).first() as DriveIn
        assertShown(activity, "Drive-in Monte Mario")
        tap(activity, "Prenota")
        val booking = next(activity)
        assertEquals(BookingDriveInActivity::class.java.name, booking.component?.className)
        // The booking screen must receive the same element under "drive_in"; the comparison goes
        // through DriveIn's equals after the parcel round trip.
        assertEquals(nearest, booking.getParcelableExtra<DriveIn>("drive_in"))
    }

    @Test
    fun breastCentres() {
        val (activity, map) = fromMapsTab("Centri di senologia")
        tapNearest(mapOf(map))
        assertShown(activity, "Centro di senologia Trionfale")
    }

    @Test
    fun vaccinationCentres() {
        val (activity, map) = fromMapsTab("Centri vaccinali")
        tapNearest(mapOf(map))
        assertShown(activity, "Centro vaccinale Prati")
    }

    @Test
    fun healthCardActivationPoints() {
        val (activity, map) = fromMapsTab("Attivazione della tessera sanitaria")
        tapNearest(mapOf(map))
        assertShown(activity, "Punto attivazione TS-CNS Esquilino")
    }

    @Test
    fun outOfHoursDoctorByTheUsersOrATypedCity() {
        // The geocoder now resolves the device's position to a place whose locality is Roma, so
        // the out-of-hours lookup runs for Rome.
        MapsUser.DeviceGeocoder.know("Piazza Venezia", "Roma", Host.LATITUDE, Host.LONGITUDE)
        val (activity, screen) = fromMapsTab("Guardia medica")
        // The no-result dialog appears asynchronously, hence the wait before it is read.
        Host.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val noResult = ShadowDialog.getLatestDialog() as AlertDialog // Rome has two services, the code wants one
        assertEquals("Nessuna guardia medica trovata per Roma.", noResult.findViewById<TextView>(android.R.id.message)?.text.toString())
        noResult.getButton(AlertDialog.BUTTON_POSITIVE)!!.performClick()
        Host.idle()
        // Confirming the dialog shows ManualCityFragment in the parent manager of the screen,
        // under its TAG.
        val city = screen.parentFragmentManager.findFragmentByTag(ManualCityFragment.TAG) as DialogFragment
        city.requireView().findViewById<TextView>(R.id.manualCityInput).text = "Viterbo"
        // OK stays disabled until the typed city is accepted, so the click waits for it.
        Host.waitUntil { city.requireView().findViewById<View>(R.id.manualCityOkBtn).isEnabled }
        city.requireView().findViewById<View>(R.id.manualCityOkBtn).performClick()
        // The Viterbo service's number on screen shows that the typed city replaced Rome.
        Host.waitUntil { "0761 000 440" in Host.visibleTexts(activity) }
        activity.findViewById<View>(R.id.emergencyMedicalServiceCallButton).performClick()
        assertEquals("tel:0761 000 440", next(activity).dataString)
    }
}
