/*
 * Plain enum of five section constants with no values or lookup helpers.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class HomeSection {
    HOME,
    MAPS,
    SERVICES,
    SETTINGS,
    GIUBILEO
}
