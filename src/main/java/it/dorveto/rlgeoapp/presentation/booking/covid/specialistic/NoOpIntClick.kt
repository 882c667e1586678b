/*
 * Callback taking an Int that discards the value and does nothing.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

internal object NoOpIntClick: (Int) -> Unit {
    override fun invoke(value: Int) {}
}
