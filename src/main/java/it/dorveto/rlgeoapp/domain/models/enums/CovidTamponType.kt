/*
 * Defines two tampon kinds, each tied to a fixed service code string.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class CovidTamponType(val value: String) {
    ANTIGENIC("90.95.5_8"),
    MOLECULAR("91.12.1_11_00");

    companion object {
        /**
         * The list is rebuilt on every access and holds the codes in declaration order.
         */
        val ids get() = values().map { it.value }
    }
}
