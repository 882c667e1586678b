/*
 * Gives tests one object that runs the app as a device and its user would. startServer brings up
 * StandInServer once per JVM, setUpDevice prepares the Robolectric device once per Application,
 * and start turns an intent into an activity that is already on screen. toHome chains these steps
 * into the first run up to the home menu, while tapInTab, tapText and startFromServices act on
 * screens and waitUntil moves the main looper's clock. visibleTexts, dialogMessage and screenshot
 * read back what is shown.
 */
package it.dorveto.rlgeoapp.host

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.presentation.privacy.PrivacyAcceptanceFragment
import it.dorveto.rlgeoapp.presentation.splash.SplashFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer
import standin.device.AndroidKeyStoreProvider
import java.io.File
import java.time.Duration

/**
 * The host's part, played here by Robolectric as Android would: the stand-in server comes up, the Application that the
 * manifest names has been created by Robolectric, and activities are launched through intents only.
 */
object Host {

    fun startServer() {
        // One server per JVM: a test class in another Robolectric sandbox loads its own copy of the server's classes
        if (System.getProperty("standin.host.started") != null) return
        StandInServer.start()
        System.setProperty("standin.host.started", "true")
    }

    /** The package of the stand-in browser that the device has (AppAuth and the app's links open it). */
    const val BROWSER_PACKAGE = "standin.browser"

    /**
     * The Application that the device was last set up for; it is compared by identity, so each new
     * Application gets the setup again.
     */
    private var deviceOf: Any? = null

    /** Where the device is: Rome (piazza Venezia). */
    const val LATITUDE = 41.8960
    const val LONGITUDE = 12.4823

    /**
     * The device's part, set up before an activity runs: the manifest's content providers, the AndroidKeyStore
     * stand-in, a browser package that answers http/https views, a camera, an active network that reaches the internet,
     * location permission granted and a fix on the GPS and network providers.
     */
    fun setUpDevice() {
        val app = RuntimeEnvironment.getApplication()
        // A second call for the same Application returns at once, which lets start call this
        // before every activity.
        if (deviceOf === app) return
        deviceOf = app
        AndroidKeyStoreProvider.install()
        // The manifest's content providers, which Android creates at the process start (Robolectric doesn't)
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        val packages = shadowOf(app.packageManager)
        val browser = ComponentName(BROWSER_PACKAGE, "$BROWSER_PACKAGE.Browser")
        // Installed with a signature, so package queries find the browser as an installed app.
        packages.installPackage(PackageInfo().apply {
            packageName = BROWSER_PACKAGE
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("5374616e642d696e"))
        })
        packages.addActivityIfNotPresent(browser)
        // The filter lets an ACTION_VIEW intent with an http or https link resolve to the browser
        // activity.
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is given cellular transport with the internet and validated
        // capabilities, so a check for a working connection passes.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            locations.setProviderEnabled(provider, true)
            // Both providers get the same fix, with 10 m accuracy and the current time, so a check
            // on either provider, or on how recent the fix is, finds it.
            locations.simulateLocation(Location(provider).apply {
                latitude = LATITUDE
                longitude = LONGITUDE
                accuracy = 10f
                time = System.currentTimeMillis()
            })
        }
    }

    /** Launches the activity that the manifest marks MAIN/LAUNCHER, as the launcher would. */
    fun launch(): ActivityController<Activity> {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent names the activity marked MAIN/LAUNCHER; the !! fails at once if the
        // manifest declares none.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return start(intent)
    }

    /** Starts the activity that an intent names (an intent the app itself sent, or the launcher's). */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): ActivityController<Activity> {
        // The device is set up first, so the activity's onCreate already finds the providers, the
        // network and the location.
        setUpDevice()
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives the activity through create, start, postCreate, resume and visible, so it
        // is on screen when it is returned.
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** The fragment MainActivity shows in its container (the app navigates by replacing it). */
    fun shown(main: Activity): Fragment? =
        (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.navHostFragment)

    /**
     * The app's start to its home screen, as a user does it: the launcher starts the app, the splash goes on; on a
     * first run the language screen the app asks for is started and [languageButton] tapped, its result handed
     * back, then the privacy switch turned on and Continue tapped. Returns once the home menu is filled.
     */
    fun toHome(languageButton: Int = R.id.italian_language_selection_button): ActivityController<Activity> {
        // This call does nothing if the server is already up in this JVM.
        startServer()
        val controller = launch()
        val main = controller.get()
        // Waits until the splash either requests another activity or has been replaced by another
        // fragment.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null || shown(main) !is SplashFragment }
        // nextStartedActivity removes the intent from the queue, so later reads see only newer
        // intents.
        shadowOf(main).nextStartedActivity?.let { request ->
            val language = start(request).get()
            language.findViewById<View>(languageButton).performClick()
            idle()
            // The language activity's result code and intent are handed to main for the request it
            // made.
            shadowOf(main).receiveResult(request, shadowOf(language).resultCode, shadowOf(language).resultIntent)
        }
        // After the language result the splash can still be showing, so the wait is repeated.
        waitUntil { shown(main) !is SplashFragment }
        // The privacy step is taken only when that fragment is the one shown.
        if (shown(main) is PrivacyAcceptanceFragment) {
            main.findViewById<CompoundButton>(R.id.privacyCheckBox).isChecked = true
            main.findViewById<View>(R.id.continueButton).performClick()
        }
        // The menu counts as filled once it holds more than one item; a missing menu or adapter
        // counts as 0.
        waitUntil { (main.findViewById<RecyclerView>(R.id.homeMenu)?.adapter?.itemCount ?: 0) > 1 }
        return controller
    }

    /** The bottom bar's [tab] chosen, then a tap on an item's [title] once the tab shows it, as a user does. */
    fun tapInTab(main: Activity, tab: Int, title: String) {
        // Setting selectedItemId switches the tab as a tap on the bar would.
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = tab
        waitUntil { visibleTexts(main).contains(title) }
        tapText(main, title)
    }

    /** From the home screen, the Services tab and a tap on an item's title: the activity it starts. */
    fun startFromServices(main: Activity, title: String): Activity {
        tapInTab(main, R.id.servicesFragment, title)
        // The tap must have started an activity; if it did not, nextStartedActivity is null and
        // the call fails on it.
        return start(shadowOf(main).nextStartedActivity).get()
    }

    /** Runs what the main looper has queued, as the device would while the user watches. */
    fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /**
     * Lets time pass, as on a device, until the condition holds: the main looper runs what is due (its clock
     * moving 100 ms a step, so posted delays elapse) while background threads (IO, HTTP) get real time.
     */
    fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        // The timeout is measured in real wall time, not on the looper's clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            // The condition is checked right after each idle, so a state reached during that run
            // ends the wait.
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // Each pass moves the looper's clock 100 ms, then sleeps 20 ms of real time; with the
            // default 15 s that is at most about 750 passes, so the clock can advance about 75 s.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // A view that is not shown is skipped together with everything beneath it.
            if (!view.isShown) return
            // Blank texts are left out; subclasses of TextView, buttons among them, count too.
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Starting at decorView also covers the parts of the window outside the content view.
        walk(activity.window.decorView)
        return texts
    }

    /** The message of the dialog shown last, when it is an AlertDialog still showing; else null. */
    fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Taps the shown text as a user would: a click on the text's view or the nearest clickable view holding it. */
    fun tapText(activity: Activity, text: String) {
        fun find(view: View): TextView? {
            if (!view.isShown) return null
            // The whole text must match exactly, and the first shown match in layout order wins.
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View = find(activity.window.decorView) ?: error("no \"$text\" on screen: ${visibleTexts(activity)}")
        // Climbs to the nearest clickable ancestor; if none is found, the walk stops at the top
        // view, which is clicked anyway.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        // Runs what the click posted to the main looper.
        idle()
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Both sides are at least 1 because createBitmap rejects zero, which is what a window that
        // has not been laid out reports.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the output folder if it does not exist yet.
        file.parentFile?.mkdirs()
        // The quality value 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
