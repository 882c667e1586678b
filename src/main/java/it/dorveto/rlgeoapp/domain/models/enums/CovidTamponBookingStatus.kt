/*
 * Plain enum of five booking states with no stored values or lookup.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class CovidTamponBookingStatus {
    BOOKABLE,
    ALREADY_BOOKED,
    INVALID_BURNED,
    INVALID_MIXED_SERVICES,
    INVALID_MULTIPLE_TAMPON_SERVICES
}
