package it.dorveto.rlgeoapp.presentation.maps

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.MapElement
import it.dorveto.rlgeoapp.host.Host
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** What a user does on the facility maps: opens one, taps markers and buttons, reads the screen. */
object MapsUser {

    /**
     * Home -> Maps tab -> the item with this title (Remote Config maps_section) -> the map the app shows: the one
     * MapNewFragment holds in MainActivity, or the one in the activity the app started (MapActivity).
     */
    fun fromMapsTab(title: String, main: FragmentActivity = Host.toHome().get() as FragmentActivity): Pair<FragmentActivity, Fragment> {
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.mapsFragment
        var item = 0
        Host.waitUntil { title in Host.visibleTexts(main) || false.also { main.findViewById<RecyclerView>(R.id.mapsMenu)?.scrollToPosition(item++) } }
        tap(main, title)
        shadowOf(main).nextStartedActivity?.let {
            val activity = Host.start(it).get() as FragmentActivity
            Host.idle()
            return activity to activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        }
        fun shownMap() = Host.shown(main)?.childFragmentManager?.findFragmentById(R.id.mappa)
        Host.waitUntil { shownMap() != null }
        return main to shownMap()!!
    }

    fun mapOf(fragment: Fragment): GoogleMap {
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentByTag("map") as SupportMapFragment).getMapAsync { map = it }
        Host.waitUntil { map != null }
        return map!!
    }

    /** Waits for the markers, taps the one the app found nearest, waits for its route; returns the elements by distance. */
    fun tapNearest(map: GoogleMap): List<MapElement> {
        Host.waitUntil { map.markers.isNotEmpty() }
        val elements = map.markers.map { it.tag as MapElement }.sortedBy { it.distance }
        map.clickMarker(map.markers.first { it.tag === elements.first() })
        Host.waitUntil { map.polylines.isNotEmpty() }
        return elements
    }

    /** Taps the view showing this text (or its clickable parent). */
    fun tap(activity: Activity, text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view = find(activity.window.decorView) ?: error("no \"$text\" on screen: ${Host.visibleTexts(activity)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        Host.idle()
    }

    /** The device's geocoder (the host's part): the places it knows, by name. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        companion object {
            val places = mutableListOf<Address>()

            fun know(name: String, city: String, lat: Double, lng: Double) {
                places += Address(Locale.ITALY).apply { featureName = name; locality = city; latitude = lat; longitude = lng }
            }

            @JvmStatic @Implementation
            fun isPresent() = true
        }

        @Implementation
        fun getFromLocationName(name: String, max: Int): List<Address> = places.filter { it.featureName == name }.take(max)

        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
            places.sortedBy { Math.hypot(it.latitude - lat, it.longitude - lng) }.take(max)
    }
}
