/*
 * Runs signalRecoverableErrorClose in the given scope and returns its Deferred, so a caller can
 * await the updated model, or null.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun ContattiSectionFragment.startRecoverableErrorClose(
    scope: CoroutineScope
) = scope.async { signalRecoverableErrorClose() }
