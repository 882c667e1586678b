/*
 * Robolectric tests that start at the home screen through Host.toHome, on a 400 by 2000 dp screen,
 * tap visible texts, and check the fragment shown, the texts on screen or the intent the app
 * starts. The dial and browser checks read the next started intent's action and data, and the web
 * view and licences screens are started from that intent to inspect them. One test rebuilds the
 * activity to check that it comes back at home.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.giubileo.GiubileoFragment
import it.dorveto.rlgeoapp.presentation.info_page.InfoPageFragment
import it.dorveto.rlgeoapp.presentation.maps.MapsUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 2, 3, 38, 39, 40, the web view and the licences: from the launcher to the home screen (Host.toHome), then taps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class HomeTest {

    private fun Activity.texts() = Host.visibleTexts(this)

    /**
     * nextStartedActivity removes the intent it returns, so each call checks the next new one; it
     * fails if nothing was started.
     */
    private fun dialled(main: Activity) = shadowOf(main).nextStartedActivity.let { it.action to it.data.toString() }

    @Test
    fun homeMenuOpensGiubileoAndItsInfoPageWhoseActionDials() {
        val main = Host.toHome().get()
        assertTrue(main.texts().containsAll(listOf("Servizi sanitari", "Accedi", "Contatti utili", "Giubileo: salute per i pellegrini")))
        Host.tapText(main, "Giubileo: salute per i pellegrini")
        // Waits for both the fragment and its content, which may load after the fragment is shown.
        Host.waitUntil { Host.shown(main) is GiubileoFragment && "Guardia medica turistica" in main.texts() }
        Host.tapText(main, "Numero unico di emergenza 112")
        Host.waitUntil { Host.shown(main) is InfoPageFragment && "Chiama il 112" in main.texts() }
        Host.tapText(main, "Chiama il 112")
        // The tap must open the dialer with the number, not place the call.
        assertEquals(Intent.ACTION_DIAL to "tel:112", dialled(main))
    }

    /** The device turned while a section's page is shown: Android builds the activity again, which starts over at its home. */
    @Test
    fun infoPageIsRebuiltWhenTheDeviceTurns() {
        val controller = Host.toHome()
        Host.tapText(controller.get(), "Giubileo: salute per i pellegrini")
        Host.waitUntil { "Numero unico di emergenza 112" in controller.get().texts() }
        Host.tapText(controller.get(), "Numero unico di emergenza 112")
        Host.waitUntil { Host.shown(controller.get()) is InfoPageFragment }
        // Rebuilds the activity through its controller, as a device rotation does.
        controller.recreate()
        Host.waitUntil { Host.shown(controller.get()) is HomeFragment }
    }

    @Test
    fun usefulContactsShowEachContactWithItsAction() {
        val main = Host.toHome().get()
        Host.tapText(main, "Contatti utili")
        Host.waitUntil { "Numero europeo per cure non urgenti" in main.texts() }
        Host.tapText(main, "116117")
        assertEquals(Intent.ACTION_DIAL to "tel:116117", dialled(main))
    }

    /** Home, then the settings tab once it shows [item]. */
    private fun settingsShowing(item: String) = Host.toHome().get().also { main ->
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.settingsFragment
        // Waits until the settings list shows the item before it is tapped.
        Host.waitUntil { item in main.texts() }
    }

    @Test
    fun settingsTabOpensLegalNotesInTheWebViewAndPrivacyInTheBrowser() {
        val main = settingsShowing("Note legali")
        Host.tapText(main, "Note legali")
        // The legal notes screen is its own activity, started here from the intent the tap sent.
        val web = Host.start(shadowOf(main).nextStartedActivity).get()
        // The web view loads the URL held in the legal_notes string.
        assertEquals(main.getString(R.string.legal_notes), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        Host.tapText(main, "Informativa sulla privacy")
        // The privacy item sends an ACTION_VIEW intent with the privacy string as its data, read
        // with the same helper as the dial checks.
        assertEquals(Intent.ACTION_VIEW to main.getString(R.string.privacy), dialled(main))
    }

    @Test
    fun settingsLicencesListTheAppsLibraries() {
        val main = settingsShowing("Licenze")
        Host.tapText(main, "Licenze")
        val licences = Host.start(shadowOf(main).nextStartedActivity).get()
        // The licences screen's content is a single ListView.
        val list = licences.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The list must contain the library coordinate among its items.
        assertTrue((0 until list.adapter.count).any { list.adapter.getItem(it) == "net.openid:appauth" })
    }

    /** The start's device has a camera (Services shows the certificate check) and a network (a map asks for none). */
    @Test
    fun servicesTabShowsItsSectionsAndAMapFromTheMapsTabItsMarkers() {
        val main = Host.toHome().get() as FragmentActivity
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomBar)
        bar.selectedItemId = R.id.servicesFragment
        Host.waitUntil { main.texts().containsAll(listOf("Prenota il vaccino anti COVID-19", "Verifica un certificato vaccinale")) }
        bar.selectedItemId = R.id.mapsFragment
        Host.waitUntil { "Farmacie di turno" in main.texts() }
        Host.tapText(main, "Farmacie di turno")
        // The map fragment lives in the child fragment manager of the fragment shown.
        Host.waitUntil { Host.shown(main)?.childFragmentManager?.findFragmentById(R.id.mappa) != null }
        val map = MapsUser.mapOf(Host.shown(main)!!.childFragmentManager.findFragmentById(R.id.mappa)!!)
        Host.waitUntil { map.markers.isNotEmpty() }
        // No error dialog was shown while the map and its markers loaded.
        assertNull(Host.dialogMessage())
    }
}
