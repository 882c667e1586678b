/*
 * Saves or erases the encrypted session in the user-data repository. With an access token, the
 * state and the resolved names are serialized, encrypted with the given cipher and stored as
 * Base64, along with the cipher's IV and, optionally, a token timestamp. Without a token, all
 * three keys are removed. Any exception is rethrown as SessionEncodeException.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.util.Base64
import com.auth0.android.jwt.JWT
import it.dorveto.rlgeoapp.data.dao.AuthStateDao
import it.dorveto.rlgeoapp.data.repositories.PreferencesRepository
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.decodeJWTToken
import javax.crypto.Cipher
import net.openid.appauth.AuthState

@Throws(SessionEncodeException::class)
internal suspend fun AuthenticationManagerImpl.persistAuthState(
    authState: AuthState,
    cipher : Cipher,
    saveTimestamp: Boolean,
) {
    try {
        if (authState.accessToken != null) {

            val user = authState.accessToken?.decodeJWTToken()
            val firstName = user?.firstName ?: ""
            var lastName = user?.lastName ?: ""
            // Blank names from the token keep the previously known values
            lastName = lastName.ifBlank { this.lastName }

            // Names resolve as in onAuthStateChanged, but only for the stored copy; the manager's
            // own name fields are not changed here.
            val firstNameDefinitive = firstName.ifBlank { this.firstName }
            val authStateDao = AuthStateDao(authState, firstNameDefinitive, lastName)
            val authStateSerialized = authStateDao.jsonSerializeString()
            // doFinal needs a cipher already initialised for encryption; NO_WRAP keeps the Base64
            // text on one line.
            val authStateJSON = Base64.encodeToString(cipher.doFinal(authStateSerialized.toByteArray(
                Charsets.UTF_8)), Base64.NO_WRAP)
            userDataRepository.set(
                PreferencesRepository.Key("auth_state"),
                authStateJSON
            )
            if (saveTimestamp) {
                // Stores the token's nbf claim in milliseconds, falling back to the current time
                // when the claim is absent.
                userDataRepository.set(
                    PreferencesRepository.Key("token_timestamp"),
                    JWT(authState.accessToken ?: "").notBefore?.time ?: System.currentTimeMillis()
                )
            }
            // The IV is written on every save, so the stored ciphertext can later be decrypted
            // with a cipher set up from it.
            userDataRepository.set(
                PreferencesRepository.Key("IV"),
                Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
            )

        } else {
            userDataRepository.remove(
                PreferencesRepository.Key<String>("auth_state")
            )
            userDataRepository.remove(
                PreferencesRepository.Key<Long>("token_timestamp")
            )
            userDataRepository.remove(
                PreferencesRepository.Key<String>("IV")
            )
        }
    } catch (e: Exception) {
        throw SessionEncodeException(e.message ?: "Unable to encode session")
    }
}
