/*
 * Maps snake_case string keys to contact entries, and lookup goes by each constant's value, not
 * its Kotlin name.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class ContattiUtiliItemType(val value: String) {
    NUMERO_UNICO_EMERGENZA("numero_unico_emergenza"),
    RECUP("recup"),
    NUMERO_EUROPEO("numero_europeo"),
    GURDIA_MEDICA("guardia_medica_turistica"),
    NUMERO_URP("numero_urp"),
    SCRIVI_ALLA_REGIONE_LAZIO("scrivi_alla_regione_lazio");

    companion object {
        /**
         * Null or unmatched keys give null, e.g. "guardia_medica_turistica" gives GURDIA_MEDICA
         * but "recup " gives null.
         */
        fun fromName(name: String?): ContattiUtiliItemType? {
            for (type in ContattiUtiliItemType.values()) {
                if (type.value == name) {
                    return type
                }
            }
            return null
        }
    }
}
