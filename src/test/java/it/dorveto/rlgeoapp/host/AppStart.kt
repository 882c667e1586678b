package it.dorveto.rlgeoapp.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): brings up the stand-in server, lets Robolectric create the app's Application, launches the
 * launcher activity, then writes target/start/screen.png and prints the screen's visible texts.
 * Run with `mvn -B -ntp test -Dtest=AppStart` (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        Host.startServer()
        val activity = Host.launch().get()
        Host.idle()
        val file = File(System.getProperty("start.dir", "target/start"), "screen.png")
        Host.screenshot(activity, file)
        println("Screen: ${activity.javaClass.name} (${file.path})")
        Host.visibleTexts(activity).forEach { println("  $it") }
    }
}
