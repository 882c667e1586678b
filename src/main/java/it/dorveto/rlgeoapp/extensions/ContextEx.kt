/*
 * Context helpers for permission, feature and network checks and for opening outside apps:
 * browser, store page, maps and navigation. The view helpers build an ACTION_VIEW intent from a
 * URI and go through startViewIntent, which adds the new-task flag outside an activity and logs,
 * rather than throws, when no app handles the intent. Null or blank inputs return early, so no
 * intent is started.
 */
package it.dorveto.rlgeoapp.extensions

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.core.content.ContextCompat
import timber.log.Timber

/**
 * Asks the package manager whether the device declares the feature, e.g.
 * PackageManager.FEATURE_CAMERA_ANY.
 */
fun Context.hasFeatures(feature: String): Boolean = packageManager.hasSystemFeature(feature)

fun Context.isCameraPermissionGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

/**
 * Either the fine or the coarse permission is enough.
 */
fun Context.isLocationPermissionGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

/**
 * True when the active network reaches the internet.
 */
fun Context.isConnected(): Boolean {
    // A missing connectivity service counts as offline.
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // activeNetwork is null with no network, and the capabilities lookup then gives null; == true
    // turns both into false.
    return manager.getNetworkCapabilities(manager.activeNetwork)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}

/**
 * Starts an activity for the intent; with no app to handle it, nothing happens.
 */
private fun Context.startViewIntent(intent: Intent) {
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
    // activity.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
}

fun Context.openExternalBrowser(url: String?) {
    if (url.isNullOrBlank()) return
    startViewIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun Context.openMarketPage() {
    try {
        // Tries the store app's market: link first; when no app handles it, the same page opens in
        // a browser through openExternalBrowser.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        openExternalBrowser("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/**
 * Shows the position in a maps app.
 */
fun Context.openMap(lat: Double?, lng: Double?) {
    if (lat == null || lng == null) return
    // For lat 41.9 and lng 12.5 this builds geo:41.9,12.5?q=41.9,12.5; the q part asks the maps
    // app to mark that point.
    startViewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng")))
}

/**
 * Starts turn-by-turn navigation to the position.
 */
fun Context.openNavigation(lat: Double?, lng: Double?) {
    if (lat == null || lng == null) return
    // The google.navigation scheme is handled by Google Maps; without an app for it,
    // startViewIntent only logs.
    startViewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$lat,$lng")))
}
