/*
 * Provides a ViewModel base that runs an OpenID Connect login through the AppAuth library and
 * hands session work to an AuthenticationManager. The AuthorizationService and the provider
 * configuration are created lazily by initializeConfiguration, which most public methods call
 * first, so callers need not set anything up beforehand. A login has two steps:
 * requestAuthorizationCodeIntent builds the browser intent, and the intent that comes back is
 * passed to requestAccessToken, which exchanges the code for tokens and reports each outcome to
 * the manager. Tokens, timestamps and signals live in the manager; this class re-exposes its flows
 * and disposes the service when cleared.
 */
package it.dorveto.rlgeoapp.presentation.common

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import it.dorveto.rlgeoapp.domain.models.AuthenticatedUser
import it.dorveto.rlgeoapp.domain.models.AuthenticationResponse
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import javax.crypto.Cipher
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.BrowserAllowList
import net.openid.appauth.browser.VersionedBrowserMatcher

/**
 * The class declares no abstract members, and apart from onCleared, requestLogout is the only
 * member a subclass can override.
 */
abstract class AuthenticatedViewModel(application: Application, private val authenticationManager: AuthenticationManager) : AndroidViewModel(application) {

    /**
     * Null until initializeConfiguration runs, and its null check is the only test for whether
     * setup has happened; because it is public and mutable, setting it to null makes the next call
     * build a new service.
     */
    var authorizationService: AuthorizationService? = null
    /**
     * Set together with authorizationService; if it is null, requestAuthorizationCodeIntent
     * returns EmptyResultException even though the service exists.
     */
    private var serviceConfiguration: AuthorizationServiceConfiguration? = null

    /**
     * These are the manager's own flows, so collectors here see the same emissions as any other
     * holder of that manager.
     */
    val forcedLogoutFlow: SharedFlow<Boolean> = authenticationManager.forcedLogoutFlow
    val authenticationRequiredFlow: SharedFlow<Boolean> = authenticationManager.authenticationRequiredFlow
    val closeRequiredFlow: SharedFlow<Boolean> = authenticationManager.closeRequiredFlow
    val userFlow: SharedFlow<AuthState> = authenticationManager.authStateFlow

    /**
     * Implemented in native code; its result is Base64 text that requestAuthorizationCodeIntent
     * decodes as UTF-8 before use.
     */
    private external fun getClientID(): String

    /**
     * The early return makes repeated calls cheap. The provider configuration is fetched before
     * the service is built, and the service may use only Chrome or a Chrome Custom Tab for the
     * login page.
     */
    private suspend fun initializeConfiguration() {
        if (authorizationService != null) {
            return
        }
        serviceConfiguration = authenticationManager.getServiceConfiguration()
        val appAuthConfiguration = AppAuthConfiguration.Builder()
            .setBrowserMatcher(
                BrowserAllowList(
                    VersionedBrowserMatcher.CHROME_BROWSER,
                    VersionedBrowserMatcher.CHROME_CUSTOM_TAB,
                )
            )
            .build()
        authorizationService = AuthorizationService(getApplication(), appAuthConfiguration)
    }

    /**
     * Returns the intent to launch for the browser login, or EmptyResultException when the
     * configuration or the service is missing. The request asks for an authorization code with the
     * openid scope, forces a fresh login prompt, adds an acr_values level and sets the app's
     * custom-scheme redirect that the browser returns through.
     */
    @Throws(ActivityNotFoundException::class)
    suspend fun requestAuthorizationCodeIntent(): AuthenticationResponse<Intent, Exception> {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        serviceConfiguration?.let { config ->
            authorizationService?.let { authorizationService ->
                val additionalParameters = mutableMapOf<String, String>()

                additionalParameters["acr_values"] = "https://www.spid.gov.it/SpidL2"
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it, so it reaches the caller.
                val decodedClientId = Base64.decode(getClientID(), Base64.DEFAULT).toString(Charsets.UTF_8)

                val request = AuthorizationRequest.Builder(
                    config,
                    decodedClientId,
                    ResponseTypeValues.CODE,
                    Uri.parse("it.dorveto.rlgeoapp:/cb")
                )
                    .setAdditionalParameters(additionalParameters)
                    .setScope("openid")
                    .setPrompt("login")
                    .build()
                val intent = authorizationService.getAuthorizationRequestIntent(request)
                return AuthenticationResponse(intent, null)
            }
        }
        return AuthenticationResponse(null, EmptyResultException())
    }

    /**
     * Handles the intent the browser sends back. An error carried by the intent returns at once
     * without telling the manager; otherwise the authorization response is stored before the code
     * exchange, and the token result is stored again afterwards, whether it succeeded or failed.
     */
    suspend fun requestAccessToken(intent: Intent?): AuthenticationResponse<String, Exception> {
        if (intent == null) return AuthenticationResponse(null, EmptyResultException())
        val response = AuthorizationResponse.fromIntent(intent)
        var exception = AuthorizationException.fromIntent(intent)

        if (exception != null) {
            return AuthenticationResponse(null, exception)
        }

        // exception is null at this point, so the manager gets only the response, which is itself
        // null when the intent carried neither a result nor an error.
        authenticationManager.updateToken(response, exception)

        if (response == null) {
            return AuthenticationResponse(null, EmptyResultException())
        }

        if (authorizationService == null) {
            initializeConfiguration()
        }

        // suspendCoroutine turns AppAuth's callback into a suspend result. It resumes from the
        // callback, or right away with a generic Exception when the service is still null.
        val data = suspendCoroutine { cont ->
            authorizationService?.performTokenRequest(
                response.createTokenExchangeRequest(),
                object : AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(tokenResponse: TokenResponse?, authorizationException: AuthorizationException?) {
                        cont.resume(AuthenticationResponse(tokenResponse, authorizationException))
                    }
                }
            ) ?: cont.resume(
                AuthenticationResponse(
                    null,
                    (Exception("Authorization service not initialized"))
                )
            )
        }

        // Only AuthorizationException errors reach the manager; the generic not-initialized
        // Exception becomes null here but is still returned to the caller below.
        exception = data.error as? AuthorizationException
        authenticationManager.updateToken(data.data, exception)
        // Success is decided by a non-null access token, not by the absence of an error.
        return data.data?.accessToken?.let { accessToken ->
            AuthenticationResponse(accessToken, null)
        } ?: AuthenticationResponse(null, data.error)
    }

    suspend fun getAuthState(): AuthState {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        return authenticationManager.getAuthState()
    }

    suspend fun updateAuthState(authState: AuthState?) {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.updateToken(authState)
    }

    open suspend fun requestLogout() {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.logout()
    }

    suspend fun hasUserToken(): Boolean {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        return authenticationManager.hasUserToken()
    }

    suspend fun isSessionValid(): Boolean {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        return authenticationManager.isSessionValid()
    }

    suspend fun signalCloseRequired(closeRequired: Boolean) {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.signalCloseRequired(closeRequired)
    }

    suspend fun updateAuthenticationRequired(authenticationRequired: Boolean) {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.updateAuthenticationRequired(authenticationRequired)
    }

    suspend fun signalForcedLogout(forcedLogoutRequired: Boolean) {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.signalForcedLogout(forcedLogoutRequired)
    }

    suspend fun setLoginTimestamp() {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.setLoginTimestamp()
    }

    /**
     * Does not suspend: the clear runs in viewModelScope, may still be running when this returns,
     * and is dropped if the scope is cancelled first.
     */
    fun clearSavedAuthState() {
        viewModelScope.launch {
            if (authorizationService == null) {
                initializeConfiguration()
            }
            authenticationManager.clearSavedAuthState()
        }
    }

    /**
     * A null authState or cipher makes this return quietly, with nothing saved and nothing thrown.
     */
    @Throws(SessionEncodeException::class)
    suspend fun saveAuthState(authState: AuthState?, cipher: Cipher?, saveTimestamp: Boolean = false) {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.saveAuthState(authState ?: return, cipher ?: return, saveTimestamp)
    }

    /**
     * A null cipher leaves the saved state untouched and raises no error.
     */
    @Throws(SessionDecodeException::class)
    suspend fun reloadSavedAuthState(cipher: Cipher?) {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        authenticationManager.reloadSavedAuthState(cipher ?: return)
    }

    suspend fun getUserInfo(): AuthenticatedUser? {
        if (authorizationService == null) {
            initializeConfiguration()
        }
        return authenticationManager.getUser()
    }

    /**
     * Releases resources held by the service; the field keeps its old reference, so the disposed
     * service stays reachable through it.
     */
    override fun onCleared() {
        super.onCleared()
        authorizationService?.dispose()
    }

    companion object {
        private val TAG = AuthenticatedViewModel::class.java.toString()
        private const val ACR_VALUE_PARAMETER_KEY = "acr_values"
    }
}
