/*
 * Covers the personal-area screens when the local services refuse access, cannot be reached or
 * find nothing. Before each test the user signs in through SignIn. Each test then opens a home
 * row, picks a person and waits for the resulting dialog or empty state. dialogShows matches only
 * a dialog still showing whose visible texts hold every given string. The progress dialog may be
 * showing at the same time, so it does not get in the way.
 */
package it.dorveto.rlgeoapp.presentation.user

import android.app.Activity
import android.view.View
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.login.ShadowStandInBrowser
import it.dorveto.rlgeoapp.presentation.login.SignIn
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.MY_DATA
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.RECORDS
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.open
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.texts
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.device.ShadowBiometricSensor

/** The personal area's error paths (screens opened from the home rows): what the code shows when the services refuse, fail or find nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp", shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class], instrumentedPackages = ["net.openid.appauth.browser"])
class PersonalAreaRulesTest {

    /**
     * The signed-in MainActivity; every screen here opens inside it.
     */
    private lateinit var main: Activity

    @Before
    fun signIn() { main = SignIn.signIn().get() }

    /** Waits for a dialog showing [text] (the progress dialog may be shown above it meanwhile). */
    private fun dialogShows(a: android.app.Activity, vararg text: String) =
        PersonalArea.waitFor(a) { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).containsAll(text.toList()) } }

    @Test
    fun documentsOfAPersonWhoGaveNoConsent_showTheServicesRefusal() {
        // Luca Rossi's records come back refused, and the dialog carries both the status text and
        // the service's reason.
        dialogShows(open(main, RECORDS, "Luca Rossi"), "Forbidden", "Consenso alla consultazione non espresso")
    }

    @Test
    fun myData_withTheServiceUnreachable_showTheGenericError() {
        val app = RuntimeEnvironment.getApplication()
        val a = main
        // Only the row is opened here, without a person, so the list can load while the service is
        // still running.
        PersonalArea.row(a, MY_DATA)
        SignIn.waitUntil { texts(a).contains("Anna Verdi") }
        // The server is stopped after the list has loaded, so only the chosen person's data
        // request fails.
        StandInServer.stop()
        // The finally restarts the server even when the wait fails, so later tests find it
        // running.
        try {
            Host.tapText(a, "Anna Verdi")
            dialogShows(a, app.getString(R.string.generic_error_title), app.getString(R.string.generic_error_message))
        } finally { StandInServer.start() }
    }

    @Test
    fun familyDoctorSearch_withoutMatches_showsTheEmptyState() {
        val a = open(main, MY_DATA, "Mario Rossi")
        SignIn.waitUntil { a.findViewById<View>(R.id.myDataSelectMedic)?.isShown == true }
        a.findViewById<View>(R.id.myDataSelectMedic).performClick()
        SignIn.waitUntil { a.findViewById<View>(R.id.buttonCerca)?.isShown == true }
        // A surname that the search finds no doctor for.
        a.findViewById<android.widget.EditText>(R.id.editCognome).setText("Zanetti")
        a.findViewById<View>(R.id.buttonCerca).performClick()
        // The empty-state view must become shown, not merely exist, before its text is checked.
        SignIn.waitUntil { a.findViewById<View>(R.id.tvEmptyState)?.isShown == true }
        assertTrue(texts(a).contains(a.getString(R.string.no_medici_trovati)))
    }
}
