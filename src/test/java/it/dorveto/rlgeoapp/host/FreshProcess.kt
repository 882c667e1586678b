/*
 * Runs onSetupApplicationState ahead of every new Application, so no Koin from the previous test
 * is still started when the app starts its own.
 */
package it.dorveto.rlgeoapp.host

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import unnamed.LanguageUtils
import java.util.Locale

/**
 * The host's part before each test's Application is created: Android starts every run of the app in a new process,
 * while Robolectric runs all tests in one JVM. What the app keeps process-wide is put back as a new process has it:
 * no Koin application started yet, LanguageUtils holding the device locale until it reads the stored choice.
 * Registered in src/test/resources/META-INF/services.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
        // The private locale field is made accessible by reflection and set back to the JVM's
        // current default Locale.
        LanguageUtils::class.java.getDeclaredField("locale").apply { isAccessible = true }.set(LanguageUtils, Locale.getDefault())
    }
}
