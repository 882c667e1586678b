/*
 * Drives the app's start with Host for the server, the launch, idling and waiting. It shows the
 * first screen once the main looper has run, then waits until the splash either asks for another
 * activity or shows text, and shows the screen that results.
 */
package it.dorveto.rlgeoapp.host

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start (README): brings up the stand-in server, lets Robolectric create the app's Application, launches the
 * launcher activity, then writes target/start/screen.png and prints the screen's visible texts; then lets the splash
 * go on and does the same for the screen it leads to (screen-2.png). The app's log is printed as it goes.
 * Run with `mvn -B -ntp test -Dtest=AppStart` (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // Sends the app's Log output to standard output.
        ShadowLog.stream = System.out
        // Host starts the server only once per JVM, so repeated runs in one JVM share it.
        Host.startServer()
        val main = Host.launch().get()
        Host.idle()
        show(main, "screen.png")
        // The splash goes on after its delay: the host starts the activity the app asks for (on a first run, the
        // language choice) and shows the screen reached.
        Host.waitUntil { Shadows.shadowOf(main).peekNextStartedActivity() != null || Host.visibleTexts(main).isNotEmpty() }
        // nextStartedActivity takes the intent that was only peeked at above; when it is null, the
        // screen stayed in main, so main is shown again.
        val next = Shadows.shadowOf(main).nextStartedActivity
        show(if (next != null) Host.start(next).get() else main, "screen-2.png")
    }

    private fun show(activity: Activity, name: String) {
        // The start.dir system property, when set, replaces target/start as the output folder.
        val file = File(System.getProperty("start.dir", "target/start"), name)
        Host.screenshot(activity, file)
        println("Screen: ${activity.javaClass.name} (${file.path})")
        Host.visibleTexts(activity).forEach { println("  $it") }
    }
}
