/*
 * Gets one location, either at once from cached fixes or from a single update. The result callback
 * is called at most once, and only when getLocation returns true.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * One-shot device location: the latest known fix of the enabled providers, else the next update.
 * Callers check the location permission first.
 */
class MyLocation {

    abstract class LocationResult {
        abstract fun gotLocation(location: Location?)
    }

    /**
     * Returns false when no provider is enabled; the result is then never called.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, result: LocationResult): Boolean {
        // With no location service, returns false without calling the result.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // GPS comes first in the list, so it is the provider asked for an update when both are
        // enabled.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        if (providers.isEmpty()) return false
        // Picks the newest cached fix by its time across the enabled providers. For example, a GPS
        // fix at time 100 beats a network fix at time 90.
        val lastKnown = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (lastKnown != null) {
            // Called synchronously, before getLocation returns.
            result.gotLocation(lastKnown)
            return true
        }
        @Suppress("DEPRECATION")
        manager.requestSingleUpdate(providers.first(), object : LocationListener {
            override fun onLocationChanged(location: Location) = result.gotLocation(location)
        }, Looper.getMainLooper())
        return true
    }
}
