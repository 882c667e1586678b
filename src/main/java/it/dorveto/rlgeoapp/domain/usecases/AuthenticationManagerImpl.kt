/*
 * Tracks the user's sign-in for the rest of the app: it forwards token updates to
 * AuthenticationRepository, publishes logout, close and sign-in-required signals through replaying
 * shared flows, and builds the current user from the held access token. A session is saved through
 * persistAuthState with a cipher and an optional timestamp; reloadSavedAuthState reverses this,
 * decrypting the stored Base64 text, restoring the names and handing the AppAuth state back to the
 * repository. State changes reported by the repository come back in on a background coroutine
 * scope.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.util.Base64
import com.auth0.android.jwt.JWT
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.data.dao.AuthStateDao
import it.dorveto.rlgeoapp.data.repositories.AuthenticationRepository
import it.dorveto.rlgeoapp.data.repositories.PreferencesRepository
import it.dorveto.rlgeoapp.data.repositories.UserDataRepository
import it.dorveto.rlgeoapp.domain.models.AuthenticatedUser
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse

/**
 * Keeps the signed-in state: the AppAuth state held by AuthenticationRepository, the user's names
 * read from the access token, and the encrypted copy saved in UserDataRepository.
 */
class AuthenticationManagerImpl(
    private val authenticationRepository: AuthenticationRepository,
    internal val userDataRepository: UserDataRepository
) : AuthenticationManager {

    /**
     * Names returned by getUser; they start empty, so getUser gives empty names until
     * reloadSavedAuthState or other code in the module sets them.
     */
    internal var firstName: String = ""
    internal var lastName: String = ""

    /**
     * SupervisorJob keeps one failed listener coroutine from cancelling the scope, so later state
     * changes are still handled; Dispatchers.Default keeps that work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * replay = 1 makes a collector that subscribes late still receive the last signal, e.g. a
     * screen that starts collecting after a forced logout was signalled.
     */
    private val mutableForcedLogoutFlow = MutableSharedFlow<Boolean>(replay = 1)
    private val mutableCloseRequiredFlow = MutableSharedFlow<Boolean>(replay = 1)
    private val mutableAuthStateFlow = MutableSharedFlow<AuthState>(replay = 1)
    private val mutableAuthenticationRequiredFlow = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Holds the state flow weakly; mutableAuthStateFlow keeps a strong reference, so get() returns
     * it for as long as this manager lives.
     */
    internal val authStateFlowReference: WeakReference<MutableSharedFlow<AuthState>>? =
        WeakReference(mutableAuthStateFlow)

    /**
     * Exposed as SharedFlow so callers collect through this type and emit only through the signal
     * methods.
     */
    override val forcedLogoutFlow: SharedFlow<Boolean> = mutableForcedLogoutFlow
    override val closeRequiredFlow: SharedFlow<Boolean> = mutableCloseRequiredFlow
    override val authStateFlow: SharedFlow<AuthState> = mutableAuthStateFlow
    override val authenticationRequiredFlow: SharedFlow<Boolean> = mutableAuthenticationRequiredFlow

    init {
        // Registered once, at construction. Each repository callback launches a coroutine, so the
        // callback returns at once; the qualified this calls the manager's own onAuthStateChanged,
        // not the listener's method of the same name.
        authenticationRepository.setListener(object : AuthenticationRepository.AuthStateListener {
            override fun onAuthStateChanged(authState: AuthState) {
                scope.launch { this@AuthenticationManagerImpl.onAuthStateChanged(authState) }
            }
        })
    }

    override fun updateAuthenticationRequired(required: Boolean) {
        // tryEmit does not suspend, so these signal methods can be called from code outside a
        // coroutine.
        mutableAuthenticationRequiredFlow.tryEmit(required)
    }

    override fun signalForcedLogout(required: Boolean) {
        mutableForcedLogoutFlow.tryEmit(required)
    }

    override fun signalCloseRequired(required: Boolean) {
        mutableCloseRequiredFlow.tryEmit(required)
    }

    /**
     * A missing configuration becomes an IllegalStateException, so callers get either a
     * configuration or an exception, never null.
     */
    override suspend fun getServiceConfiguration(): AuthorizationServiceConfiguration =
        authenticationRepository.getServiceConfiguration()
            ?: throw IllegalStateException("Authorization service configuration unavailable")

    override suspend fun getUser(): AuthenticatedUser? {
        // With no access token in the loaded state there is no user, so null is returned.
        val accessToken = loadAuthState().accessToken ?: return null
        // The id is the token's subject claim; runCatching turns a token that does not parse as a
        // JWT into a null id rather than an exception.
        return AuthenticatedUser(
            firstName = firstName,
            lastName = lastName,
            id = runCatching { JWT(accessToken).subject }.getOrNull(),
            accessToken = accessToken
        )
    }

    override suspend fun getAuthState(): AuthState = authenticationRepository.getAuthState()

    override suspend fun updateToken(response: AuthorizationResponse?, ex: AuthorizationException?): Boolean =
        authenticationRepository.updateToken(response, ex)

    override suspend fun updateToken(response: TokenResponse?, ex: AuthorizationException?): Boolean =
        authenticationRepository.updateToken(response, ex)

    /**
     * A null state is not forwarded and reports false.
     */
    override suspend fun updateToken(authState: AuthState?): Boolean =
        authState?.let { authenticationRepository.updateToken(it) } ?: false

    override suspend fun setLoginTimestamp() {
        // Stores the current wall-clock time in milliseconds; isSessionValid measures the
        // session's age from it.
        userDataRepository.set(
            PreferencesRepository.Key(UserDataRepository.TOKEN_TIMESTAMP),
            System.currentTimeMillis()
        )
    }

    /**
     * A login was recorded and its token is younger than the refresh token's duration (days, from
     * the remote configuration): the saved session may still be reloaded and refreshed.
     */
    override suspend fun isSessionValid(): Boolean {
        val timestamp = userDataRepository.get(PreferencesRepository.Key<Long>(UserDataRepository.TOKEN_TIMESTAMP))
            ?: return false
        // If refreshTokenDuration is 30, the limit is 30 × 86,400,000 = 2,592,000,000 ms; a login
        // stored 29 days ago passes, and one exactly 30 days ago fails because the comparison is
        // strict.
        return System.currentTimeMillis() - timestamp < TimeUnit.DAYS.toMillis(SaluteLazioApplication.refreshTokenDuration.toLong())
    }

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher, saveTimestamp: Boolean) =
        persistAuthState(authState, cipher, saveTimestamp)

    override suspend fun reloadSavedAuthState(cipher: Cipher) {
        // Any failure while reading, decoding, decrypting or parsing ends as a
        // SessionDecodeException; one already of that type, such as the no-saved-session case, is
        // rethrown as is so the generic catch does not replace its message.
        val authStateDao = try {
            val encrypted = userDataRepository.get(
                PreferencesRepository.Key<String>(UserDataRepository.USER_AUTH_STATE)
            ) ?: throw SessionDecodeException("No saved session")
            // Steps run inside out: Base64 without line wrapping, cipher.doFinal, UTF-8 text, then
            // JSON to an AuthStateDao. The cipher must already be initialised for decryption with
            // the key used when saving.
            AuthStateDao.jsonDeserialize(
                String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), Charsets.UTF_8)
            )
        } catch (e: SessionDecodeException) {
            throw e
        } catch (e: Exception) {
            throw SessionDecodeException(e.message ?: "Unable to decode session")
        }
        // The names are set only after decoding succeeded, so a failed reload leaves the previous
        // names unchanged.
        firstName = authStateDao.firstName
        lastName = authStateDao.lastName
        authenticationRepository.updateToken(authStateDao.authState)
    }

    override suspend fun clearState(): Boolean = authenticationRepository.clearState()

    override suspend fun clearSavedAuthState() {
        // clearKeys runs first, then the login timestamp is removed explicitly, so isSessionValid
        // returns false afterwards.
        userDataRepository.clearKeys()
        userDataRepository.remove(PreferencesRepository.Key<Long>(UserDataRepository.TOKEN_TIMESTAMP))
    }

    /**
     * Only checks that an encrypted state is stored; it neither decrypts it nor checks its age,
     * which isSessionValid does.
     */
    override suspend fun hasUserToken(): Boolean =
        userDataRepository.contains(PreferencesRepository.Key<String>(UserDataRepository.USER_AUTH_STATE))

    override suspend fun logout() {
        // The Boolean from clearState is not used, so the saved copy is cleared whatever that call
        // reports.
        clearState()
        clearSavedAuthState()
    }
}
