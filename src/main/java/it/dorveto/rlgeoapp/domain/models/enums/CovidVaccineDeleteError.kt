/*
 * Parses error strings into delete-error constants. The value is private, so only code inside the
 * enum, such as fromValue, reads it.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class CovidVaccineDeleteError(private val value: String) {
    BOOKING_NOT_FOUND("BOOKING_NOT_FOUND"),
    BOOKING_DATE_EXPIRED("BOOKING_DATE_EXPIRED"),
    ALREADY_DELETED("ALREADY_DELETED"),
    /**
     * Matched by the string "ALREADY_EROGATED", not by the constant name.
     */
    ALREADY_DELIVERED("ALREADY_EROGATED"),
    UNKNOWN("");
    companion object {
        /**
         * Null or unmatched strings give UNKNOWN.
         */
        fun fromValue(value: String?): CovidVaccineDeleteError {
            for (type in CovidVaccineDeleteError.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
