package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.login.ShadowStandInBrowser
import it.dorveto.rlgeoapp.presentation.login.SignIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.device.ShadowBiometricSensor

/**
 * The personal area after the sign-in job: "I miei dati" started with the intent the home section builds
 * (UserActivity.newIntent with its home item) lists the signed-in user and the people who delegated them (server data).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp", shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class], instrumentedPackages = ["net.openid.appauth.browser"])
class PersonalAreaTest {

    @Test
    fun myDataListsTheUserAndWhoDelegatedThem() {
        SignIn.signIn()
        val item = HomeMenuItem(null, 0, HomeMenuItemType.HEALTH_RECORD_MY_DATA, true)
        val a = Host.start(UserActivity.newIntent(RuntimeEnvironment.getApplication(), item)).get()
        SignIn.waitUntil { Host.visibleTexts(a).contains("Anna Verdi") }
        val shown = Host.visibleTexts(a)
        assertTrue(shown.toString(), shown.containsAll(listOf("Mario Rossi", "Anna Verdi", "Luca Rossi")))
        assertTrue(shown.toString(), shown.none { it.contains("Giuseppe") })
    }
}
