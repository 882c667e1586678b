/*
 * Builds the home menu from a list of ElementDTO entries. getMainMenuItems hands each element's id
 * and title to getMainMenuItem and keeps only the non-null results, in input order.
 * getMainMenuItem resolves the id with HomeMenuItemType.fromName, then picks a fixed drawable and
 * any flags for that type. The element is dropped when the type is null, and the certificate-check
 * entry is also dropped on a device without a camera. That camera check pulls a Context from Koin,
 * so Koin must be started before the menu is built.
 */
package it.dorveto.rlgeoapp.domain.objects

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_ANY
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ElementDTO
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.extensions.hasFeatures
import org.koin.java.KoinJavaComponent.getKoin

object MainMenu {

    @Suppress("unused")
    private val TAG = MainMenu::class.java.toString()

    /**
     * A null list gives an empty list rather than null. Duplicates are kept, so two elements with
     * the same id give two rows. For example, three elements where the second resolves to no type
     * give a two-item list holding the first and the third.
     */
    fun getMainMenuItems(items: List<ElementDTO>?): List<HomeMenuItem> {
        return items?.mapNotNull { element ->

            getMainMenuItem(element.id, element.title)
        } ?: emptyList()
    }

    /**
     * The when covers every HomeMenuItemType constant plus null and has no else, so adding a
     * constant to that enum breaks compilation here until it gets a branch. The title is passed
     * through untouched, even when null, and the id is used only for the type lookup.
     */
    fun getMainMenuItem(id: String?, title: LocalizedText?): HomeMenuItem? {
        val menuItemType = HomeMenuItemType.fromName(id)
        return when (menuItemType) {
            // Most branches pass only title, icon and type, leaving every other HomeMenuItem
            // parameter at its default.
            HomeMenuItemType.BOOK_DRIVE_IN -> HomeMenuItem(
                title,
                R.drawable.ic_drive_in,
                menuItemType
            )
            HomeMenuItemType.BOOK_SPECIALISTIC -> HomeMenuItem(
                title,
                R.drawable.ic_prenota_paga,
                menuItemType
            )
            HomeMenuItemType.MAP_DRIVE_IN -> HomeMenuItem(
                title,
                R.drawable.ic_drive_in_map,
                menuItemType
            )
            HomeMenuItemType.MAP_BREAST_CENTER -> HomeMenuItem(
                title,
                R.drawable.ic_consultori,
                menuItemType
            )
            HomeMenuItemType.MAP_PEDIATRIC_CARE_CENTER -> HomeMenuItem(
                title,
                R.drawable.ic_ambu_pediatrici,
                menuItemType
            )
            HomeMenuItemType.MAP_PRIMARY_CARE_CENTER -> HomeMenuItem(
                title,
                R.drawable.ic_ambulatori,
                menuItemType
            )
            HomeMenuItemType.MAP_ORDINARY_VACCINATION_CENTER -> HomeMenuItem(
                title,
                R.drawable.ic_ordinary_vaccination_center,
                menuItemType
            )
            HomeMenuItemType.MAP_HEALTH_HOUSE -> HomeMenuItem(
                title,
                R.drawable.ic_case_salute,
                menuItemType
            )
            // Passes true as a fourth positional argument, as do HEALTH_RECORD,
            // HEALTH_RECORD_CONSENT_MANAGEMENT and HEALTH_RECORD_MY_DATA. No other entry sets it,
            // so a new entry needing the same behaviour must pass it too.
            HomeMenuItemType.NOTIFICATIONS_MANAGEMENT -> HomeMenuItem(
                title,
                R.drawable.ic_notifiche_fse,
                menuItemType,
                true
            )
            HomeMenuItemType.MAP_EMERGENCY_MEDICAL_SERVICE -> HomeMenuItem(
                title,
                R.drawable.ic_guardia_medica,
                menuItemType
            )
            HomeMenuItemType.MAP_HEALTH_CARD_CENTER -> HomeMenuItem(
                title,
                R.drawable.ic_health_card_center,
                menuItemType
            )
            HomeMenuItemType.MAP_DRUG_STORE -> HomeMenuItem(
                title,
                R.drawable.ic_farmacie,
                menuItemType
            )
            HomeMenuItemType.LEGAL_NOTES -> HomeMenuItem(
                title,
                R.drawable.ic_legal_notes,
                menuItemType
            )
            HomeMenuItemType.PRIVACY -> HomeMenuItem(
                title,
                R.drawable.ic_privacy,
                menuItemType
            )
            HomeMenuItemType.CALL_NUR -> HomeMenuItem(
                title,
                R.drawable.ic_phone,
                menuItemType
            )
            HomeMenuItemType.CONTACT_URP -> HomeMenuItem(
                title,
                R.drawable.ic_form,
                menuItemType
            )
            HomeMenuItemType.SHARE -> HomeMenuItem(
                title,
                R.drawable.ic_share_settings,
                menuItemType
            )
            HomeMenuItemType.LICENSES -> HomeMenuItem(
                title,
                R.drawable.ic_licenze,
                menuItemType
            )
            // VERSION is the only entry with no drawable. Because -1 is not a valid resource id,
            // any code that draws the row must check for it before loading an icon.
            HomeMenuItemType.VERSION -> HomeMenuItem(
                title,
                -1,
                menuItemType
            )
            // The arrow is hidden on this row only. Every other entry keeps the default. Only
            // signed-in users see it.
            HomeMenuItemType.LOGOUT -> HomeMenuItem(
                title,
                R.drawable.ic_esci,
                menuItemType,
                showOnAnonymous = false,
                showArrow = false
            )
            HomeMenuItemType.BOOK_COVID_VACCINATION -> HomeMenuItem(
                title,
                R.drawable.ic_covid_vaccination_center,
                menuItemType
            )
            HomeMenuItemType.MAP_EMERGENCY_HOSPITAL -> HomeMenuItem(
                title,
                R.drawable.ic_ps,
                menuItemType
            )
            // This is the only branch that depends on the device. getKoin().get<Context>() is
            // resolved on every call and throws if Koin has no Context definition. With no camera
            // the branch returns null, so getMainMenuItems leaves the entry out of the list.
            HomeMenuItemType.COVID_VACCINE_CERTIFICATE_CHECKING -> {

                // Shown only on devices that have a camera to scan certificates
                when (getKoin().get<Context>().hasFeatures(FEATURE_CAMERA_ANY)) {
                    true -> HomeMenuItem(
                        title,
                        R.drawable.ic_covid_vaccine_certificate_check,
                        menuItemType
                    )
                    false -> null
                }
            }
            HomeMenuItemType.HEALTH_RECORD -> HomeMenuItem(
                title,
                R.drawable.ic_tuoi_docu,
                menuItemType,
                true
            )
            HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT -> HomeMenuItem(
                title,
                R.drawable.ic_consensi,
                menuItemType,
                true
            )
            HomeMenuItemType.HEALTH_RECORD_MY_DATA -> HomeMenuItem(
                title,
                R.drawable.ic_tuoi_dati,
                menuItemType,
                true
            )
            // Unlike the three HEALTH_RECORD entries above it, HEALTH_REPORT leaves the fourth
            // parameter at its default.
            HomeMenuItemType.HEALTH_REPORT -> HomeMenuItem(
                title,
                R.drawable.ic_referti,
                menuItemType
            )
            HomeMenuItemType.GIUBILEO -> HomeMenuItem(
                title,
                R.drawable.ic_giubileo,
                menuItemType
            )
            HomeMenuItemType.EMERGENCY_PATIENT_STATUS -> HomeMenuItem(
                title,
                R.drawable.ic_paziente_ps,
                menuItemType
            )
            HomeMenuItemType.NUMERO_UNICO_EMERGENZA -> HomeMenuItem(
                title,
                R.drawable.ic_112,
                menuItemType
            )
            HomeMenuItemType.MESSAGGI_NOTIZIE_AVVISI -> HomeMenuItem(
                title,
                R.drawable.ic_messaggi,
                menuItemType
            )
            HomeMenuItemType.NUMERO_EUROPEO -> HomeMenuItem(
                title,
                R.drawable.ic_contatti_utili,
                menuItemType
            )
            // Several types share an icon. ic_guardia_medica is used here and by
            // MAP_EMERGENCY_MEDICAL_SERVICE and GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI. ic_ps,
            // ic_farmacie and ic_messaggi are each used twice. Changing one of these drawables
            // changes every row that uses it.
            HomeMenuItemType.GUARDIA_MEDICA_TURISTICA -> HomeMenuItem(
                title,
                R.drawable.ic_guardia_medica,
                menuItemType
            )
            HomeMenuItemType.ASSISTENZA_SANITARIA_UE -> HomeMenuItem(
                title,
                R.drawable.ic_ass_sanit_ue,
                menuItemType
            )
            HomeMenuItemType.ASSISTENZA_SANITARIA_EXTRA_UE -> HomeMenuItem(
                title,
                R.drawable.ic_ass_sanit_extraue,
                menuItemType
            )
            HomeMenuItemType.FARMACIE_INFO -> HomeMenuItem(
                title,
                R.drawable.ic_farmacie,
                menuItemType
            )
            HomeMenuItemType.PRONTO_SOCCORSO_INFO -> HomeMenuItem(
                title,
                R.drawable.ic_ps,
                menuItemType
            )
            HomeMenuItemType.CONTATTI_UTILI -> HomeMenuItem(
                title,
                R.drawable.ic_n_europeo,
                menuItemType
            )
            HomeMenuItemType.GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI -> HomeMenuItem(
                title,
                R.drawable.ic_guardia_medica,
                menuItemType
            )
            HomeMenuItemType.LOGIN -> HomeMenuItem(
                title,
                R.drawable.ic_blu_accedi,
                menuItemType
            )
            HomeMenuItemType.MESSAGGI_NOTIZIE_AVVISI_IMPOSTAZIONI -> HomeMenuItem(
                title,
                R.drawable.ic_messaggi,
                menuItemType
            )
            HomeMenuItemType.SCELTA_LINGUA -> HomeMenuItem(title, R.drawable.ic_scelta_lingua, menuItemType)
            HomeMenuItemType.DICHIARAZIONE_ACCESSIBILITA -> HomeMenuItem(title, R.drawable.ic_accessibilita, menuItemType)
            // Reached when fromName returns null for the id. Returning null makes getMainMenuItems
            // skip the element instead of failing.
            null -> null
        }
    }
}
