/*
 * Wraps a Kotlin function as a LiveData Observer that hands each emitted value straight to that
 * function.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

private class ConsentObserverAdapter<A> (
    @JvmSuppressWildcards
    private val function: (A) -> Unit
) : Observer<A>, FunctionAdapter {
    override fun onChanged(value: A) {
        function(value)
    }
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Two adapters are equal when they wrap the same function, so an observer rebuilt from that
     * function matches this one on removal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.functionDelegate
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
