package it.dorveto.rlgeoapp.presentation.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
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
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.host.Host
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.home.HomeFragment
import it.dorveto.rlgeoapp.presentation.login.ShadowStandInBrowser
import it.dorveto.rlgeoapp.presentation.login.SignIn
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.CONSENTS
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.MY_DATA
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.RECORDS
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.open
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.row
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.pump
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.tapInDialog
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.texts
import it.dorveto.rlgeoapp.presentation.user.PersonalArea.waitFor
import it.dorveto.rlgeoapp.presentation.user.healthcard.HealthCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.device.ShadowBiometricSensor
import standin.device.ShadowPdfRenderer
import java.io.File

/** The user's steps shared by the personal-area tests. */
internal object PersonalArea {
    /** The home's personal-area rows (Remote Config home_section). */
    const val RECORDS = "I tuoi documenti sanitari"
    const val MY_DATA = "I tuoi dati"
    const val CONSENTS = "Consensi del Fascicolo sanitario"

    /** Back to the home tab (the sign-in job leaves the settings tab open) and a tap on its [row]: MainActivity shows the screen. */
    fun row(main: Activity, row: String) = Host.tapInTab(main, R.id.homeFragment, row)

    /** Opens the home row's screen and taps the person whose data are wanted. */
    fun open(main: Activity, row: String, person: String): Activity {
        row(main, row)
        waitFor(main) { texts(main).contains(person) }
        Host.tapText(main, person)
        return main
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
 * The personal area after the sign-in job: each screen is opened from its home row, inside MainActivity as the home
 * section opens it; the person is then chosen on the screen, as a user does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp", shadows = [ShadowBiometricSensor::class, ShadowStandInBrowser::class,
    ShadowPdfRenderer::class, ShadowPdfRenderer.PageShadow::class], instrumentedPackages = ["net.openid.appauth.browser"])
class PersonalAreaTest {

    private lateinit var main: Activity

    @Before
    fun signIn() {
        // Each test has its own data folder; FileProvider keeps the first one's roots in a static map (one process on a device).
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        main = SignIn.signIn().get()
    }

    @Test
    fun myData_listsWhoDelegated_andShowsTheChosenPersonsData() {
        val a = main
        row(a, MY_DATA)
        waitFor(a) { texts(a).contains("Anna Verdi") }
        assertTrue(texts(a).toString(), texts(a).containsAll(listOf("Mario Rossi", "Luca Rossi")) && texts(a).none { it.contains("Giuseppe") })
        Host.tapText(a, "Anna Verdi")
        waitFor(a) { texts(a).any { it.contains("ASL Roma 2") } }
        val shown = texts(a)
        assertTrue(shown.toString(), shown.any { it.contains("Russo") } && shown.none { it.contains("ASL Roma 1") })
        val buttons = listOf(R.string.health_records_my_data_health_card_btn, R.string.health_records_my_data_revoke_medic_btn, R.string.health_records_my_data_selct_medic_btn)
        assertTrue(shown.toString(), shown.containsAll(buttons.map(a::getString)))
    }

    @Test
    fun healthRecords_listByDateAndType_thenTheDocumentsPdf() {
        val a = open(main, RECORDS, "Mario Rossi")
        waitFor(a) { texts(a).contains("Certificato vaccinale") }
        assertTrue(texts(a).toString(), texts(a).contains("Referto di laboratorio") && !texts(a).contains("Lettera di dimissione ospedaliera"))
        // "Tutti" asks for every date: the letter of June 2025, older than a year, comes in; the last year's button drops it again
        Host.tapText(a, a.getString(R.string.booking_type_all))
        waitFor(a) { texts(a).contains("Lettera di dimissione ospedaliera") }
        Host.tapText(a, a.getString(R.string.health_record_last_year))
        waitFor(a) { !texts(a).contains("Lettera di dimissione ospedaliera") && texts(a).contains("Certificato vaccinale") }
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
        val a = open(main, CONSENTS, "Luca Rossi")
        waitFor(a) { a.findViewById<View>(R.id.treatmentSwitch)?.isShown == true }
        pump(300)
        val labels = listOf(R.string.health_records_consent_treatment, R.string.health_records_consent_profilassiint,
            R.string.health_records_consent_prevenzionessn, R.string.health_records_consent_prevenzionemds)
        assertTrue(texts(a).toString(), texts(a).containsAll(labels.map(a::getString)))
        assertTrue(!a.findViewById<CompoundButton>(R.id.treatmentSwitch).isChecked)
        a.findViewById<CompoundButton>(R.id.treatmentSwitch).performClick()
        pump(500)
        // Home again, the row and the person: the consents are read from the server anew
        open(main, CONSENTS, "Luca Rossi")
        waitFor(a) { a.findViewById<View>(R.id.treatmentSwitch)?.isShown == true }
        pump(500)
        assertTrue(a.findViewById<CompoundButton>(R.id.treatmentSwitch).isChecked && !a.findViewById<CompoundButton>(R.id.profilassiIntSwitch).isChecked)
    }

    @Test
    fun healthCard_flippedToTheBack_isSharedAsAPng() {
        val a = open(main, MY_DATA, "Anna Verdi")
        waitFor(a) { a.findViewById<View>(R.id.myDataHealthCard)?.isEnabled == true && texts(a).any { it.contains("ASL Roma 2") } }
        a.findViewById<View>(R.id.myDataHealthCard).performClick()
        var intent: Intent? = null
        SignIn.waitUntil { shadowOf(a).nextStartedActivity?.takeIf { it.component?.className == HealthCardActivity::class.java.name }?.also { intent = it } != null }
        val card = Host.start(intent!!).get()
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
        val shared = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertTrue(shared.sameAs((rear.drawable as BitmapDrawable).bitmap))
        // The back's lines (last name, first name, tax code from x 48) are inked on the card, its barcode reads the tax code
        fun inked(baseline: Int) = (48 until 400).any { x -> (baseline - 12 until baseline).any { y ->
            x < shared.width && y < shared.height && Color.red(shared.getPixel(x, y)) < 100 } }
        assertTrue(listOf(278, 323, 367).all(::inked))
        val pixels = IntArray(407 * 80).also { shared.getPixels(it, 0, 407, 155, 155, 407, 80) }
        val barcode = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(407, 80, pixels))))
        assertEquals("VRDNNA45C50H501Z", barcode.text)
    }

    @Test
    fun familyDoctor_searchedByAslTypeNameCap_chosenAndRevoked() {
        val a = open(main, MY_DATA, "Mario Rossi")
        waitFor(a) { texts(a).any { it.contains("ASL Roma 1") } }
        a.findViewById<View>(R.id.myDataRevokeMedic).performClick()
        SignIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val revoke = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(revoke.toString(), revoke.any { it.contains("revoca") && it.contains("Bianchi") })
        tapInDialog(a.getString(R.string.btn_conferma_revoca))
        a.findViewById<View>(R.id.myDataSelectMedic).performClick()
        waitFor(a) { a.findViewById<View>(R.id.buttonCerca)?.isShown == true }
        a.findViewById<AutoCompleteTextView>(R.id.spinnerAsl).setText("Latina", false)
        a.findViewById<AutoCompleteTextView>(R.id.spinnerTipoMedico).setText("Medicina generale", false)
        a.findViewById<EditText>(R.id.editNome).setText("Ele")
        a.findViewById<EditText>(R.id.editCap).setText("04100")
        a.findViewById<View>(R.id.buttonCerca).performClick()
        waitFor(a) { texts(a).contains("Elena Ferri") }
        assertTrue(texts(a).toString(), texts(a).contains("ASL Latina") && texts(a).none { it.contains("Russo") || it.contains("Giulia") })
        a.findViewById<View>(R.id.btnScegliMedico).performClick()
        SignIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("Elena Ferri come tuo medico") })
        // Inside MainActivity the confirm sheet only closes (no one listens for the choice, which sends nothing)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.buttonConferma).performClick()
        waitFor(a) { !sheet.isShowing && texts(a).contains("Elena Ferri") }
        // Her clinics, then the device turned: Android builds the activity again, which starts over at its home
        a.findViewById<View>(R.id.btnDettagliAmbulatori).performClick()
        waitFor(a) { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() != sheet }
        a.recreate()
        waitFor(a) { Host.shown(MainActivity.instance!!) is HomeFragment }
    }
}
