/*
 * Parses status strings into availability results, with UNKNOWN as the catch-all for anything
 * unmatched.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class CovidVaccineAvailability(val value: String) {
    VALID("VALID"),
    INVALID_USER("INVALID_USER"),
    INVALID_AGE("INVALID_AGE"),
    INVALID_ASL("INVALID_ASL"),
    /**
     * The wire string differs from the constant name, so lookups must use "INVALID_BOOKINGS".
     */
    INVALID_ALREADY_BOOKED("INVALID_BOOKINGS"),
    INVALID_CF("INVALID_CF"),
    INVALID_CAMPAIGN("INVALID_CAMPAIGN"),
    INVALID_HEALTH_CARD("INVALID_HEALTH_CARD"),
    INVALID_COHORT("INVALID_COHORT"),
    CAMPAIGN_NOT_FOUND("CAMPAIGN_NOT_FOUND"),
    PDF_IO_ERROR("PDF_IO_ERROR"),
    UNKNOWN("");

    companion object {
        /**
         * A linear scan with exact, case-sensitive equality. Null never matches, so it gives
         * UNKNOWN, and so does "valid".
         */
        fun fromValue(value: String?): CovidVaccineAvailability {
            for (type in CovidVaccineAvailability.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
