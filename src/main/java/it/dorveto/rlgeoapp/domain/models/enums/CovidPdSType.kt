/*
 * Maps place-type strings to one of three constants.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class CovidPdSType(val value: String) {
    DRUG_STORE("farmacia"),
    COVID_CENTER("pds"),
    UCP("ucp");

    companion object {
        /**
         * Null or unmatched input never fails and falls back to COVID_CENTER, e.g. "ucp" gives UCP
         * and "x" gives COVID_CENTER.
         */
        fun fromValue(value: String?): CovidPdSType {
            for (type in CovidPdSType.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return COVID_CENTER
        }
    }
}
