/*
 * Declares the authentication contract. Shared flows broadcast forced logout, close requests, auth
 * state changes and whether authentication is required. Suspend operations fetch the service
 * configuration and user, update tokens, and save, reload or clear an encrypted session.
 * saveAuthState and reloadSavedAuthState take a Cipher and declare the session encode and decode
 * exceptions.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.AuthenticatedUser
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import javax.crypto.Cipher
import kotlinx.coroutines.flow.SharedFlow
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse

interface AuthenticationManager {

    val forcedLogoutFlow : SharedFlow<Boolean>
    val closeRequiredFlow : SharedFlow<Boolean>
    val authStateFlow : SharedFlow<AuthState>

    val authenticationRequiredFlow : SharedFlow<Boolean>
    fun updateAuthenticationRequired(required: Boolean)

    fun signalForcedLogout(required: Boolean)

    fun signalCloseRequired(required: Boolean)

    suspend fun getServiceConfiguration(): AuthorizationServiceConfiguration

    suspend fun getUser(): AuthenticatedUser?

    suspend fun getAuthState(): AuthState

    /**
     * The three updateToken overloads accept an authorization response, a token response or a
     * whole AuthState; each returns a Boolean.
     */
    suspend fun updateToken(response: AuthorizationResponse?, ex: AuthorizationException?): Boolean

    suspend fun updateToken(response: TokenResponse?, ex: AuthorizationException?) : Boolean

    suspend fun setLoginTimestamp()

    suspend fun isSessionValid(): Boolean

    /**
     * saveTimestamp defaults to false, so callers who omit it do not ask for a token timestamp.
     */
    @Throws(SessionEncodeException::class)
    suspend fun saveAuthState(
        authState: AuthState,
        cipher : Cipher,
        saveTimestamp: Boolean = false
    )

    suspend fun updateToken(authState: AuthState?) : Boolean

    @Throws(SessionDecodeException::class)
    suspend fun reloadSavedAuthState(cipher : Cipher)

    suspend fun clearState(): Boolean

    suspend fun clearSavedAuthState()

    suspend fun hasUserToken() : Boolean

    suspend fun logout()

}
