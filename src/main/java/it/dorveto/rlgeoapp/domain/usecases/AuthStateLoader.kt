/*
 * Runs getAuthState on the IO dispatcher and returns its result.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState

internal suspend fun AuthenticationManagerImpl.loadAuthState(): AuthState = withContext(Dispatchers.IO) {
    getAuthState()
}
