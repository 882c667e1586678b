/*
 * Runs forcedLogoutAsync in the caller's scope, returning a Deferred result.
 */
package it.dorveto.rlgeoapp.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.asyncForcedLogout(activity: MainActivity) =
    async { forcedLogoutAsync(activity) }
