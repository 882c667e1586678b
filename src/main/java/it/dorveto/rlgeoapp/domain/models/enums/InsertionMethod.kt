/*
 * Plain two-constant enum, SCAN or MANUAL, carrying no data or helpers.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class InsertionMethod {
    SCAN, MANUAL
}
