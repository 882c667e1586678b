/*
 * Extension helpers for nullable Ints and fixed size constants exposed on Int's companion.
 */
package it.dorveto.rlgeoapp.extensions

/**
 * A null Int becomes -1.
 */
fun Int?.orDefault(): Int = this ?: -1

val Int.Companion.PRESCRIPTION_CODE_SIZE get() = 10

val Int.Companion.HEALTH_CARD_PREFIX_SIZE get() = 7

val Int.Companion.HEALTH_CARD_NUMBER_SIZE get() = 20

val Int.Companion.REGION_CODE_SIZE get() = 5

val Int.Companion.FISCAL_NUMBER_SIZE get() = 16

val Int.Companion.HEALTH_REPORT_PASSWORD_SIZE get() = 10
