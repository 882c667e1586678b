/*
 * Updates the manager's cached names from a new auth state's access token, or clears them when
 * there is none, then emits that state through authStateFlowReference.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.extensions.decodeJWTToken
import net.openid.appauth.AuthState

internal suspend fun AuthenticationManagerImpl.onAuthStateChanged(authState: AuthState) {
    if (authState.accessToken != null) {
        val user = authState.accessToken?.decodeJWTToken()

        val firstName = user?.firstName ?: ""

        // Blank names from the token keep the previously known values
        val lastName = user?.lastName ?: ""
        this.lastName = lastName.ifBlank { this.lastName }

        this.firstName = firstName.ifBlank { this.firstName }
    } else {
        // Without a token, the names are reset rather than kept.
        firstName = ""
        lastName = ""
    }
    authStateFlowReference?.get()?.emit(authState)

}
