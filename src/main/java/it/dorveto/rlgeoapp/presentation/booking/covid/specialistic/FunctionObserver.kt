package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import androidx.lifecycle.Observer

/**
 * Adapts a plain function to a lifecycle observer, passing every value, including null, straight
 * through.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        function(it)
    }

    // Two observers wrapping the same function are treated as the same observer
    override fun equals(other: Any?): Boolean {
        // Equality rests on the wrapped function, so removing an observer works with a fresh
        // wrapper around the same function.
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
