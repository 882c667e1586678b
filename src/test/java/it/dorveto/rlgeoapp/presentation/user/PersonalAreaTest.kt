package it.dorveto.rlgeoapp.presentation.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.core.content.FileProvider
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.login.ShadowStandInBrowser
import it.dorveto.rlgeoapp.presentation.login.SignIn
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.open
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.pump
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.tapInDialog
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.texts
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.device.ShadowBiometricSensor
import standin.device.ShadowPdfRenderer
import java.io.File

/** The user's steps shared by the personal-area tests. */
internal object PersonalArea {
    /** Opens the home item's screen and taps the person whose data are wanted. */
    fun open(type: HomeMenuItemType, person: String): Activity {
        val a = Host.start(UserActivity.newIntent(RuntimeEnvironment.getApplication(), HomeMenuItem(null, 0, type, true))).get()
        waitFor(a) { texts(a).contains(person) }
        Host.tapText(a, person)
        return a
    }

    /** What the screen shows, its open dialogs included. */
    fun screen(a: Activity): List<String> = texts(a) + ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    /** Runs the app until [done] holds; else fails telling what the screen showed. */
    fun waitFor(a: Activity, done: () -> Boolean) {
        try { SignIn.waitUntil(done) } catch (e: IllegalStateException) { throw AssertionError("screen: " + screen(a), e) }
    }

    fun texts(a: Activity): List<String> = texts(a.window.decorView)

    fun texts(v: View): List<String> = if (!v.isShown) emptyList() else (if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** Lets the app run for a while (the answer to a request that changes nothing on screen). */
    fun pump(ms: Long) { val end = System.currentTimeMillis() + ms; Host.waitUntil { System.currentTimeMillis() > end } }

    /** Taps a text in a shown dialog (bottom sheets). */
    fun tapInDialog(text: String) {
        fun shown() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && texts(it.window!!.decorView).contains(text) }
        SignIn.waitUntil { shown() != null }
        val root = shown()!!.window!!.decorView
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }
}

/**
 * The personal area after the sign-in job: each screen is started with the intent the home section builds
 * (UserActivity.newIntent with its home item); the person is then chosen on the screen, as a user does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp", shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class,
    ShadowPdfRenderer::class, ShadowPdfRenderer.PageShadow::class], instrumentedPackages = ["net.openid.appauth.browser"])
class PersonalAreaTest {

    @Before
    fun signIn() {
        // Each test has its own data folder; FileProvider keeps the first one's roots in a static map (one process on a device).
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        SignIn.signIn()
    }

    @Test
    fun myData_listsWhoDelegated_andShowsTheChosenPersonsData() {
        val a = Host.start(UserActivity.newIntent(RuntimeEnvironment.getApplication(), HomeMenuItem(null, 0, HomeMenuItemType.HEALTH_RECORD_MY_DATA, true))).get()
        waitFor(a) { texts(a).contains("Anna Verdi") }
        assertTrue(texts(a).toString(), texts(a).containsAll(listOf("Mario Rossi", "Luca Rossi")) && texts(a).none { it.contains("Giuseppe") })
        Host.tapText(a, "Anna Verdi")
        waitFor(a) { texts(a).any { it.contains("ASL Roma 2") } }
        val shown = texts(a)
        assertTrue(shown.toString(), shown.any { it.contains("Russo") } && shown.none { it.contains("ASL Roma 1") })
    }

    @Test
    fun healthRecords_listByDateAndType_thenTheDocumentsPdf() {
        val a = open(HomeMenuItemType.HEALTH_RECORD, "Mario Rossi")
        waitFor(a) { texts(a).contains("Certificato vaccinale") }
        assertTrue(texts(a).toString(), texts(a).contains("Referto di laboratorio") && !texts(a).contains("Lettera di dimissione ospedaliera"))
        a.findViewById<View>(R.id.userHeaderCard).performClick()
        tapInDialog("Vaccinazioni")
        SignIn.waitUntil { !texts(a).contains("Referto di laboratorio") }
        assertTrue(texts(a).toString(), texts(a).contains("Certificato vaccinale") && !texts(a).contains("Lettera di dimissione ospedaliera"))
        Host.tapText(a, "Certificato vaccinale")
        val reports = File(a.cacheDir, "reports")
        waitFor(a) { reports.listFiles()?.isNotEmpty() == true && a.findViewById<ImageView>(R.id.pageView)?.drawable != null }
        val pdf = reports.listFiles()!!.single().readText(Charsets.ISO_8859_1)
        assertTrue(pdf, pdf.contains("Certificato vaccinale") && pdf.contains("Assistito: Rossi Mario"))
    }

    @Test
    fun consents_aChangeIsKeptByTheServer() {
        var a = open(HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT, "Luca Rossi")
        waitFor(a) { a.findViewById<View>(R.id.treatmentSwitch)?.isShown == true }
        pump(300)
        assertTrue(!a.findViewById<CompoundButton>(R.id.treatmentSwitch).isChecked)
        a.findViewById<CompoundButton>(R.id.treatmentSwitch).performClick()
        pump(500)
        a.finish()
        a = open(HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT, "Luca Rossi")
        waitFor(a) { a.findViewById<CompoundButton>(R.id.treatmentSwitch)?.isChecked == true }
        assertTrue(!a.findViewById<CompoundButton>(R.id.profilassiIntSwitch).isChecked)
    }

    @Test
    fun healthCard_flippedToTheBack_isSharedAsAPng() {
        val a = open(HomeMenuItemType.HEALTH_RECORD_MY_DATA, "Anna Verdi")
        waitFor(a) { a.findViewById<View>(R.id.myDataHealthCard)?.isEnabled == true && texts(a).any { it.contains("ASL Roma 2") } }
        a.findViewById<View>(R.id.myDataHealthCard).performClick()
        val card = Host.start(shadowOf(a).nextStartedActivity).get()
        SignIn.waitUntil { card.findViewById<View>(R.id.shareButton)?.isEnabled == true }
        shadowOf(card).clickMenuItem(R.id.health_card_rotate)
        val rear = card.findViewById<ImageView>(R.id.healthCardRear)
        // The flip is an animation: it runs as the screen is drawn
        val screen = Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888))
        SignIn.waitUntil { card.window.decorView.draw(screen); rear.drawable != null && rear.isShown && !card.findViewById<View>(R.id.healthCardFront).isShown }
        card.findViewById<View>(R.id.shareButton).performClick()
        var chooser: Intent? = null
        SignIn.waitUntil { shadowOf(card).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("it.dorveto.rlgeoapp.provider" to "image/png", uri.authority to send.type)
        val png = card.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertEquals("PNG", String(png, 1, 3))
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.size).sameAs((rear.drawable as BitmapDrawable).bitmap))
    }

    @Test
    fun familyDoctor_searchedByAslTypeNameCap_chosenAndRevoked() {
        val a = open(HomeMenuItemType.HEALTH_RECORD_MY_DATA, "Mario Rossi")
        waitFor(a) { texts(a).any { it.contains("ASL Roma 1") } }
        a.findViewById<View>(R.id.myDataRevokeMedic).performClick()
        SignIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val revoke = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(revoke.toString(), revoke.any { it.contains("revoca") && it.contains("Bianchi") })
        tapInDialog(a.getString(R.string.btn_conferma_revoca))
        a.findViewById<View>(R.id.myDataSelectMedic).performClick()
        waitFor(a) { a.findViewById<View>(R.id.buttonCerca)?.isShown == true }
        a.findViewById<AutoCompleteTextView>(R.id.spinnerAsl).setText("Roma 1", false)
        a.findViewById<AutoCompleteTextView>(R.id.spinnerTipoMedico).setText("Medicina generale", false)
        a.findViewById<EditText>(R.id.editNome).setText("Giu")
        a.findViewById<EditText>(R.id.editCap).setText("00195")
        a.findViewById<View>(R.id.buttonCerca).performClick()
        waitFor(a) { texts(a).contains("Giulia Bianchi") }
        assertTrue(texts(a).toString(), texts(a).contains("ASL Roma 1") && texts(a).none { it.contains("Russo") })
        a.findViewById<View>(R.id.btnScegliMedico).performClick()
        SignIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("Giulia Bianchi come tuo medico") })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonConferma).performClick()
        waitFor(a) { a.findViewById<View>(R.id.myDataSelectMedic)?.isShown == true && texts(a).any { it.contains("ASL Roma 1") } }
    }
}
