package it.dorveto.rlgeoapp.presentation.maps

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.DrugStore
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The common part of every facility map (MapFragment) on the maps stand-in: the device's last position and the map
 * both arrive, the search circle follows the radius, and a tapped marker opens the info sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapFragmentTest {

    /** A facility map with no facilities of its own: records what MapFragment hands to its subclasses. */
    class PlainMap : MapFragment(R.layout.fragment_drug_store) {
        var initializations = 0
        var shownInSheet: Any? = null

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initializeInfoWindowComponents(null, view.findViewById(R.id.drugStoreInfoView), null, null, null)
            checkLocationPermission()
        }

        override fun onInitializationCompleted() {
            initializations++
        }

        override fun onAddressReceived(address: String?) = Unit

        override fun updateInfoWindowContent() {
            shownInSheet = currentMarker
        }

        fun googleMap(): GoogleMap = map!!

        fun sheetState() = bottomSheetBehavior?.state

        fun circle(radius: Int) = updateMapCircle(radius)
    }

    @Test
    fun mapOpensAtTheDevicePositionAndShowsTappedFacility() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        @Suppress("DEPRECATION")
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 41.9028
            longitude = 12.4964
        })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_SaluteLazio)
        val fragment = PlainMap()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LatLng(41.9028, 12.4964), fragment.position)
        assertEquals(1, fragment.initializations)
        val map = fragment.googleMap()
        assertTrue(map.isMyLocationEnabled)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, fragment.sheetState())

        fragment.circle(5000)
        fragment.circle(10000)
        val circle = map.circles.single()
        assertEquals(10000.0, circle.radius, 0.0)
        assertEquals(LatLng(41.9028, 12.4964), circle.center)

        val drugStore = DrugStore("1", "Farmacia Centrale", "Via del Corso 1", "06123456", "", "", true, false, 1, false, 41.9, 12.48)
        val marker = map.addMarker(MarkerOptions().position(LatLng(41.9, 12.48)))!!.also { it.tag = drugStore }
        map.clickMarker(marker)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertSame(drugStore, fragment.shownInSheet)
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, fragment.sheetState())
        assertTrue(fragment.canGoBack())

        fragment.goBack()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(fragment.canGoBack())
    }
}
