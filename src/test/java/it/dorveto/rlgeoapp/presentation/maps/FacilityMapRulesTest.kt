/*
 * Checks three behaviours of the facility maps opened from the Maps tab. The distance slider and
 * the minimum-distance button reduce the markers shown. An address typed and resolved through
 * MapsUser.DeviceGeocoder replaces a missing device position. A missing active network brings up
 * the connection alert. Each test drives the app through Host and MapsUser and reads markers and
 * circles straight from the GoogleMap.
 */
package it.dorveto.rlgeoapp.presentation.maps

import android.content.Context
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.fromMapsTab
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.mapOf
import it.dorveto.rlgeoapp.presentation.maps.MapsUser.tapNearest
import it.dorveto.rlgeoapp.presentation.views.MapDistanceFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The rules the facility maps rest on: the distance filters, a typed address, a failed list and its retry. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MapsUser.DeviceGeocoder::class])
class FacilityMapRulesTest {

    @Test
    fun distanceFiltersKeepOnlyTheFacilitiesWithinTheRadius() {
        val main = Host.toHome().get() as FragmentActivity
        val (activity, fragment) = fromMapsTab("Centri vaccinali", main)
        val map = mapOf(fragment)
        Host.waitUntil { map.markers.isNotEmpty() }
        assertEquals(2, map.markers.size) // 25 km: Prati and Magliana, not Frosinone
        val filter = activity.findViewById<MapDistanceFilter>(R.id.vaccinationCenterDistanceFilter)
        // x is where value 5 sits on the slider's track, which spans the width less both paddings;
        // e.g. with width 1000, paddings 20 and max 50, x = 20 + 960 * 5 / 50 = 116.
        val x = filter.paddingLeft + (filter.width - filter.paddingLeft - filter.paddingRight) * 5f / filter.max
        val now = SystemClock.uptimeMillis()
        // The test relies on a single ACTION_UP at that x to set the filter; Host.idle then lets
        // the map redraw with the narrower radius.
        filter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1f, 0))
        Host.idle()
        assertEquals(1, map.markers.size)

        // Passing main reopens the Maps tab in the same MainActivity; the pair here is the
        // activity and the map fragment.
        val (pharmacies, drugStores) = fromMapsTab("Farmacie di turno", main)
        val pharmacyMap = mapOf(drugStores)
        Host.waitUntil { pharmacyMap.markers.isNotEmpty() }
        // minDistance selects the smallest radius, and the single circle drawn must measure 1000
        // m.
        pharmacies.findViewById<android.view.View>(R.id.minDistance).performClick()
        Host.idle()
        assertEquals(0, pharmacyMap.markers.size) // the nearest is 1.1 km away
        assertEquals(1000.0, pharmacyMap.circles.single().radius, 0.0)
    }

    @Test
    fun typedAddressTakesThePlaceOfTheDevicePosition() {
        Host.setUpDevice()
        val locations = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        @Suppress("DEPRECATION")
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) shadowOf(locations).setLastKnownLocation(provider, null)
        // getFromLocationName matches the whole name exactly, so only this typed text resolves to
        // the Viterbo coordinates.
        MapsUser.DeviceGeocoder.know("Viale Trento 10, Viterbo", "Viterbo", 42.4170, 12.1050)
        val (activity, fragment) = fromMapsTab("Drive-in per tamponi")
        val dialog = (fragment.parentFragmentManager.findFragmentByTag(it.dorveto.rlgeoapp.presentation.maps.common.ManualAddressFragment.TAG)
            as androidx.fragment.app.DialogFragment)
        dialog.requireView().findViewById<TextView>(R.id.manualAddressInput).text = "Viale Trento 10, Viterbo"
        // The OK button enables only after the input has been checked later on the looper, hence
        // the wait before clicking.
        Host.waitUntil { dialog.requireView().findViewById<android.view.View>(R.id.manualAddressOkBtn).isEnabled }
        dialog.requireView().findViewById<android.view.View>(R.id.manualAddressOkBtn).performClick()
        val map = mapOf(fragment)
        tapNearest(map)
        // A Viterbo drive-in as the nearest shows the typed address was used instead of the
        // device's Rome position.
        assertTrue("Drive-in Viterbo Nord" in Host.visibleTexts(activity))
    }

    @Test
    fun withoutANetworkTheMapSaysSo() {
        val main = Host.toHome().get() as FragmentActivity
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        fromMapsTab("Centri di senologia", main)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Connessione assente. Controlla la rete e riprova.", dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
    }
}
