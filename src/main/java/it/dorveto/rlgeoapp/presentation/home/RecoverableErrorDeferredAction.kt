/*
 * Starts RecoverableErrorRecovery in a caller-supplied scope and returns its Deferred, holding the
 * recovered view model or null.
 */
package it.dorveto.rlgeoapp.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class RecoverableErrorDeferredAction(private val fragment: HomeSectionFragment) {

    fun start(scope: CoroutineScope) =
        scope.async {
            RecoverableErrorRecovery(fragment).recover()
        }
}
