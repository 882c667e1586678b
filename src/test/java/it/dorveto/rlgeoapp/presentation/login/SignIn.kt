/*
 * Drives the app's sign-in in the Robolectric sandbox, from the home screen to a saved session.
 * device() makes BiometricManager report strong biometrics and installs a browser package under
 * Browsers.Chrome's name and BROWSER_SIGNATURE. signIn() resets the process lifecycle, prepares
 * the device and starts the server before the app starts, then follows the settings tab's accedi
 * button into LoginActivity. approve() acts as the browser: it fetches the authorization page over
 * HTTP and sends the redirect back into the app. ShadowStandInBrowser makes that signature hash to
 * Browsers.Chrome.SIGNATURE, so AppAuth takes the installed package for Chrome.
 */
package it.dorveto.rlgeoapp.presentation.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.util.Base64
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.browser.BrowserDescriptor
import net.openid.appauth.browser.Browsers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import standin.StandInServer
import standin.device.ShadowBiometricSensor
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * The host's part of the sign-in: the device (keystore, an enrolled finger, a browser) and the browser's part
 * (it opens the provider's page, where the stand-in user approves, and hands the redirect back to the app).
 */
object SignIn {
    /** The stand-in browser's signing certificate (the host can't hold Chrome's; see ShadowStandInBrowser). */
    val BROWSER_SIGNATURE = Signature("5354414e442d494e2d42524f57534552")

    /**
     * Must run before the app starts, so its biometric checks and AppAuth's browser lookup see
     * this device.
     */
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        // Shadow.extract reaches the Robolectric shadow behind the real system service, so the
        // app's canAuthenticate calls see strong biometrics as available.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val pm = shadowOf(app.packageManager)
        // Only the package name and the intent filter matter here: approve() reads the intent the
        // browser would receive and never runs this activity class.
        val browser = ComponentName(Browsers.Chrome.PACKAGE_NAME, "standin.Browser")
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            versionName = "120.0.0.0"
            // ShadowStandInBrowser maps exactly this signature to Browsers.Chrome.SIGNATURE; any
            // other signature hashes to a value AppAuth doesn't know as Chrome.
            signatures = arrayOf(BROWSER_SIGNATURE)
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
        })
        pm.addActivityIfNotPresent(browser)
        // Browsable, default VIEW intents for http and https are what a browser lookup queries, so
        // without this filter the package would not count as a browser.
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http"); addDataScheme("https")
        })
    }

    /**
     * A new process's ProcessLifecycleOwner: the sandbox keeps the last test's (a static counting its activities, which
     * would send this test's Application a stop, and so the background logout timer); the Application observes it.
     */
    private fun newProcessLifecycle() {
        // The owner is a static singleton that survives between tests in the sandbox, so its
        // private fields are rewritten in place rather than replaced.
        val owner = ProcessLifecycleOwner.get()
        // getDeclaredField throws NoSuchFieldException if the lifecycle library names these fields
        // differently.
        fun set(name: String, value: Any) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        // Zero counters with both "sent" flags true describe a process with no started activity
        // that has already dispatched pause and stop; the fresh LifecycleRegistry drops the
        // earlier test's observers.
        listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner))
            .forEach { (name, value) -> set(name, value) }
        // The new registry starts with no observers, so the Application is added again; the cast
        // fails if the Application is not a LifecycleObserver.
        owner.lifecycle.addObserver(RuntimeEnvironment.getApplication() as LifecycleObserver)
    }

    /** Runs the app until [done] holds (Host.waitUntil: the main looper's clock moves, HTTP threads get real time). */
    fun waitUntil(done: () -> Boolean) = Host.waitUntil(30_000, done)

    /**
     * From the app's start to the home screen, then the header's "Accedi" (shown on the other tabs), the provider's
     * page approved in the browser, and (with [finger]) a finger on the prompt that saves the session. Returns MainActivity.
     */
    fun signIn(finger: Boolean = true): ActivityController<Activity> {
        newProcessLifecycle()
        device()
        // Another test JVM on this machine may hold the stand-in server's ports for a while.
        for (attempt in 1..90) {
            // On BindException the server is stopped and the next attempt comes one second later,
            // up to 90 attempts; any other exception propagates at once.
            try { Host.startServer(); break } catch (e: java.net.BindException) { StandInServer.stop(); Thread.sleep(1000) }
        }
        val main = Host.toHome()
        val activity = main.get()
        // Selecting the settings tab is what shows the header's accedi view; the switch completes
        // on the main looper, hence the wait before the click.
        activity.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.settingsFragment
        waitUntil { activity.findViewById<View>(R.id.accedi).isShown }
        activity.findViewById<View>(R.id.accedi).performClick()
        var intent: Intent? = null
        // nextStartedActivity pops Robolectric's queue of recorded starts, so intents for other
        // activities are consumed and dropped until the LoginActivity one arrives and is kept in
        // intent.
        waitUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == LoginActivity::class.java.name }?.also { intent = it } != null }
        val login = Host.start(intent!!).get()
        approve(login)
        // The prompt appears only after the result from approve() is handled, so touch() waits for
        // the sensor to listen rather than firing too early.
        waitUntil { ShadowBiometricSensor.isWaiting() }
        if (finger) {
            ShadowBiometricSensor.touch()
            // Without finger the prompt is left open and LoginActivity stays alive; either way the
            // caller gets MainActivity's controller.
            waitUntil { login.isFinishing }
        }
        return main
    }

    /** [login] has asked for the authorization page: the browser opens it and the redirect goes back to the app. */
    fun approve(login: Activity) {
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Earlier requests for a result (the language screen of the first run) are the start's, not this one.
        waitUntil {
            shadowOf(login).nextStartedActivityForResult
                ?.takeIf { it.intent.component?.className == AuthorizationManagementActivity::class.java.name }?.also { request = it } != null
        }
        val management = Host.start(request!!.intent)
        // Started, AuthorizationManagementActivity launches the browser with the authorization URL
        // as the intent's data.
        val page = shadowOf(management.get()).nextStartedActivity
        val connection = URL(page.dataString).openConnection() as HttpURLConnection
        // With redirects off, the 3xx reply's Location header, the app's redirect URI, is read
        // instead of followed.
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location")
        connection.disconnect()
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The rebuilt VIEW intent resolves to the app activity whose filter claims the redirect's
        // scheme; the !! fails the test when none does.
        val receiver = RuntimeEnvironment.getApplication().packageManager.resolveActivity(redirect, 0)!!.activityInfo
        // Made explicit, so Host.start launches exactly the resolved activity.
        redirect.component = ComponentName(receiver.packageName, receiver.name)
        val receiverController = Host.start(redirect)
        // The receiver forwards the redirect by starting another activity; that intent is what
        // AuthorizationManagementActivity gets as its new intent.
        val back = shadowOf(receiverController.get()).nextStartedActivity
        receiverController.pause().stop().destroy()
        // onNewIntent and then onResume let AuthorizationManagementActivity read the response and
        // set its result; pausing first keeps the lifecycle order valid.
        management.pause().newIntent(back).resume()
        val result = shadowOf(management.get())
        management.pause().stop().destroy()
        // The original request intent, code and data go to LoginActivity the way the platform
        // delivers an activity result.
        shadowOf(login).receiveResult(request!!.intent, result.resultCode, result.resultIntent)
    }
}

/**
 * The device's Chrome is signed with Google's certificate, which the host can't hold: the stand-in browser's
 * signature hashes to the value AppAuth knows for Chrome; every other signature hashes as AppAuth does.
 */
@Implements(BrowserDescriptor::class)
class ShadowStandInBrowser {
    companion object {
        @JvmStatic
        @Implementation
        fun generateSignatureHash(signature: Signature): String =
            if (signature == SignIn.BROWSER_SIGNATURE) Browsers.Chrome.SIGNATURE
            else Base64.encodeToString(MessageDigest.getInstance("SHA-512").digest(signature.toByteArray()), Base64.NO_WRAP)
    }
}
