/*
 * Wraps a plain function as a LiveData Observer that forwards every value to it, with equality and
 * hash taken from the wrapped function.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import androidx.lifecycle.Observer

private class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        function(it)
    }

    // Two observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
