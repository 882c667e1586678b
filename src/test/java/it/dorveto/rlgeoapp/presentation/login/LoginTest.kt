package it.dorveto.rlgeoapp.presentation.login

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.device.ShadowBiometricSensor

/**
 * Sign-in from the app's start: home, the header's "Accedi", the provider's page approved in the browser, the finger
 * on the prompt that saves the session; the header then offers "Esci" and the user is the one in the provider's token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class], instrumentedPackages = ["net.openid.appauth.browser"])
class LoginTest {

    @Test
    fun signInShowsTheUserFromTheProvidersToken() {
        val main = SignIn.signIn().get()
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.mapsFragment
        SignIn.waitUntil { main.findViewById<View>(R.id.esci).isShown && !main.findViewById<View>(R.id.accedi).isShown }
        val user = runBlocking { KoinJavaComponent.get<AuthenticationManager>(AuthenticationManager::class.java).getUser() }!!
        assertEquals(listOf("Mario", "Rossi", "RSSMRA80A01H501U"), listOf(user.firstName, user.lastName, user.id))
    }
}
