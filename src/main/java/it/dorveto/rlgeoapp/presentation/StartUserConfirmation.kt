/*
 * Starts the forced logout from the Default dispatcher and suspends until its Deferred completes.
 */
package it.dorveto.rlgeoapp.presentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startUserConfirmation(activity: MainActivity) {
    withContext(Dispatchers.Default) {
        asyncForcedLogout(activity)
    }.await()
}
