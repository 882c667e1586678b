/*
 * Robolectric runs these tests with a plain Application, so only the defaults XML feeds
 * FirebaseRemoteConfig. read and readList parse a key's string with the app's shared moshi
 * instance. A parse error or a JSON null fails the test, so each key must hold well-formed JSON of
 * its DTO's shape. The first test checks that values the app relies on are present in the parsed
 * DTOs; the second checks every menu and contact id against the app's routing enums.
 */
package it.dorveto.rlgeoapp.data

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.AppElementDTO
import it.dorveto.rlgeoapp.data.dto.ContattiSectionDTO
import it.dorveto.rlgeoapp.data.dto.CovidCertificateSettingsDTO
import it.dorveto.rlgeoapp.data.dto.CovidVaccinePrivacyDTO
import it.dorveto.rlgeoapp.data.dto.EmergencyHospitalCodesDTO
import it.dorveto.rlgeoapp.data.dto.EmergencyHospitalPatientPrivacyDTO
import it.dorveto.rlgeoapp.data.dto.GeneralConfigurationDTO
import it.dorveto.rlgeoapp.data.dto.HealthRecordIdDTO
import it.dorveto.rlgeoapp.data.dto.HealthRecordsFilterDTO
import it.dorveto.rlgeoapp.data.dto.HealthReportPrivacyDTO
import it.dorveto.rlgeoapp.data.dto.HomeItemDTO
import it.dorveto.rlgeoapp.data.dto.InfoPageDTO
import it.dorveto.rlgeoapp.data.dto.NotificationsPrivacyDTO
import it.dorveto.rlgeoapp.data.dto.SimpleSectionDTO
import it.dorveto.rlgeoapp.domain.models.enums.ContattiUtiliItemType
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.extensions.moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's own Remote Config defaults (res/xml/remote_config_defaults.xml), read as the repositories read
 * them, must parse strictly into each key's DTO, and every menu entry must name an item the app routes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigDefaultsParseTest {

    private val config = FirebaseRemoteConfig.getInstance().also {
        // The task must already be successful when it is returned, so defaults that are not loaded
        // at once fail the setup rather than feed empty strings to the parser.
        assertTrue(it.setDefaultsAsync(R.xml.remote_config_defaults).isSuccessful)
    }

    /**
     * fromJson throws on malformed JSON, and !! turns a JSON null into a failure.
     */
    private fun <T> read(key: String, type: Class<T>): T = moshi.adapter(type).fromJson(config.getString(key))!!

    /**
     * Types.newParameterizedType builds the List<T> type so moshi chooses its list adapter for the
     * element class.
     */
    private fun <T> readList(key: String, type: Class<T>): List<T> =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(config.getString(key))!!

    @Test
    fun everyKeyParsesIntoItsDto() {
        // Compares against the value written in the defaults XML, so a change there must be
        // matched here.
        assertEquals(300L, read("general_configuration", GeneralConfigurationDTO::class.java).forcedLogoutTimeout)
        assertEquals(true, read("vaccinazioni_covid", CovidVaccinePrivacyDTO::class.java).active)
        assertTrue(read("notification_service", NotificationsPrivacyDTO::class.java).message!!.italian!!.isNotBlank())
        assertTrue(read("health_report_service", HealthReportPrivacyDTO::class.java).privacyUrl!!.startsWith("https://"))
        assertTrue(read("covid_certificate_service", CovidCertificateSettingsDTO::class.java).scanHint != null)
        assertTrue(read("ps_patient_status_service", EmergencyHospitalPatientPrivacyDTO::class.java).logoUrl!!.endsWith("/"))
        val codes = read("ps_codes_v2", EmergencyHospitalCodesDTO::class.java)
        // All three code groups must each have a default entry and at least one code.
        assertTrue(listOf(codes.phases, codes.dischargeReasons, codes.waitReasons).all { it!!.default != null && !it.codes.isNullOrEmpty() })
        assertTrue(readList("loinc_codes", HealthRecordIdDTO::class.java).all { !it.codes.isNullOrEmpty() })
        assertTrue(readList("records_filter", HealthRecordsFilterDTO::class.java).isNotEmpty())
        // Each info page needs an Italian title, English content and a non-empty dettagli list.
        // The key is passed as the assertion message, so a failure names the page.
        listOf("farmacie_info", "pronto_soccorso_info", "numero_europeo", "guardia_medica_turistica", "numero_emergenza",
            "guardia_medica_contatti_utili", "assistenza_sanitaria_ue", "assistenza_sanitaria_extra_ue").forEach {
            val page = read(it, InfoPageDTO::class.java)
            assertTrue(it, page.title?.italian != null && page.content?.english != null && !page.dettagli.isNullOrEmpty())
        }
    }

    @Test
    fun everyMenuEntryNamesAnItemTheAppRoutes() {
        val home = read("home_section", HomeItemDTO::class.java)
        // Gathers the section ids, then the action of news entries that are AppElementDTO (other
        // news types are skipped), then the element ids of the four simple sections.
        val ids = home.sections!!.map { it.id } + home.news!!.filterIsInstance<AppElementDTO>().map { it.action } +
            listOf("maps_section", "services_section", "settings_section", "giubileo_section")
                .flatMap { read(it, SimpleSectionDTO::class.java).elements!!.map { element -> element.id } }
        // Compares with an empty list so a failure message lists exactly the ids the enum does not
        // recognise.
        assertEquals(emptyList<String?>(), ids.filter { HomeMenuItemType.fromName(it) == null })
        val contacts = read("contatti", ContattiSectionDTO::class.java).elements!!
        // Every enum value must appear at least once. Unknown ids and duplicates are dropped
        // before counting, so an enum of 5 values with only 4 distinct matches fails.
        assertEquals(ContattiUtiliItemType.values().size, contacts.mapNotNull { ContattiUtiliItemType.fromName(it.id) }.toSet().size)
    }
}
