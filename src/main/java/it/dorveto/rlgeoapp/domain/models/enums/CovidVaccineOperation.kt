/*
 * Plain two-value enum, BOOK or MANAGE, with no stored value or lookup.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class CovidVaccineOperation {
    BOOK,
    MANAGE
}
