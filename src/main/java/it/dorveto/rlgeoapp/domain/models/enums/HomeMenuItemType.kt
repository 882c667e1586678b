/*
 * Maps snake_case menu keys to menu actions. Each constant carries one key, and fromName turns an
 * incoming key back into a constant, returning null when the key is not known. Some keys, such as
 * "numero_europeo" and "guardia_medica_turistica", also appear in ContattiUtiliItemType, but the
 * two lookups are separate.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class HomeMenuItemType(val value: String) {
    /**
     * Keys with a _v1 suffix must be matched in full, so "drive_in" alone finds nothing.
     */
    BOOK_DRIVE_IN("drive_in_v1"),
    MESSAGGI_NOTIZIE_AVVISI("notifiche_messaggi"),
    MESSAGGI_NOTIZIE_AVVISI_IMPOSTAZIONI("notifiche_messaggi_impostazioni"),
    BOOK_SPECIALISTIC("specialistic_booking_v1"),
    MAP_DRIVE_IN("drivein_mappa_v1"),
    MAP_BREAST_CENTER("senologico_v1"),
    MAP_PEDIATRIC_CARE_CENTER("ambulatori_pediatrici_v1"),
    MAP_PRIMARY_CARE_CENTER("ambulatorio_cure_primarie_v1"),
    MAP_ORDINARY_VACCINATION_CENTER("centri_vaccinali"),
    MAP_HEALTH_HOUSE("case_salute_v1"),
    NOTIFICATIONS_MANAGEMENT("notifiche"),
    GIUBILEO("giubileo"),
    MAP_EMERGENCY_MEDICAL_SERVICE("guardia_medica_v1"),
    MAP_HEALTH_CARD_CENTER("attivazione_tessera_sanitaria"),
    MAP_EMERGENCY_HOSPITAL("pronto_soccorso_v1"),
    MAP_DRUG_STORE("farmacie"),
    LEGAL_NOTES("legal_notes"),
    CONTATTI_UTILI("contatti_utili"),
    PRIVACY("privacy"),
    CALL_NUR("call_nur"),
    CONTACT_URP("contact_urp"),
    LICENSES("licenses"),
    SHARE("share"),
    VERSION("version"),
    BOOK_COVID_VACCINATION("vaccinazione_covid"),
    COVID_VACCINE_CERTIFICATE_CHECKING("verifica_certificato_vaccinale"),
    HEALTH_RECORD("fascicolo_sanitario"),
    HEALTH_RECORD_CONSENT_MANAGEMENT("consensi_fascicolo_sanitario"),
    HEALTH_RECORD_MY_DATA("i_miei_dati"),
    HEALTH_REPORT("scarica_referto"),
    LOGOUT("logout"),
    EMERGENCY_PATIENT_STATUS("ps_patient_status_service_v1"),
    NUMERO_UNICO_EMERGENZA("numero_emergenza"),
    NUMERO_EUROPEO("numero_europeo"),
    GUARDIA_MEDICA_TURISTICA("guardia_medica_turistica"),
    ASSISTENZA_SANITARIA_UE("assistenza_sanitaria_ue"),
    ASSISTENZA_SANITARIA_EXTRA_UE("assistenza_sanitaria_extra_ue"),
    FARMACIE_INFO("farmacie_info"),
    PRONTO_SOCCORSO_INFO("pronto_soccorso_info"),
    GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI("guardia_medica_turistica_contatti_utili"),
    LOGIN("login"),
    SCELTA_LINGUA("cambio_lingua"),
    DICHIARAZIONE_ACCESSIBILITA("dichiarazione_accessibilita");

    companion object {
        /**
         * Scans all constants in declaration order with exact, case-sensitive equality on value,
         * so "login" gives LOGIN while "LOGIN", the constant name, gives null. No two constants
         * share a key, so the first match is the only one.
         */
        fun fromName(name: String?): HomeMenuItemType? {
            for (type in HomeMenuItemType.values()) {
                if (type.value == name) {
                    return type
                }
            }
            return null
        }
    }
}
