/*
 * Five triage colours with no attached codes; ordinals follow declaration order, from WHITE at 0
 * to RED at 4.
 */
package it.dorveto.rlgeoapp.domain.models.enums

enum class Triage {
    WHITE,
    GREEN,
    BLUE,
    ORANGE,
    RED
}
