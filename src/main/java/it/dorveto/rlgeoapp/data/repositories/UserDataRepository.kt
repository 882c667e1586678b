/*
 * Base class for user data kept in shared preferences alongside an AES key in the Android
 * keystore. Subclasses supply key generation and lookup plus the encryption and decryption
 * ciphers. clearKeys is the shared teardown: it drops the stored auth state and IV and deletes the
 * keystore entry.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.Moshi

import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

import timber.log.Timber

/**
 * Gestisce i dati utente salvati nelle preferenze e le chiavi di cifratura nel keystore Android.
 */
abstract class UserDataRepository(
    moshi: Moshi,
    sharedPreferences: SharedPreferences
) : PreferencesRepository(moshi, sharedPreferences) {

    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        UnsupportedOperationException::class,
        InvalidKeyException::class
    )
    abstract fun getEncryptionCipher(context: Context): Cipher?

    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        UnsupportedOperationException::class,
        InvalidKeyException::class
    )
    abstract fun getDecryptionCipher(context: Context): Cipher?

    protected abstract fun generateKey(context: Context)

    /**
     * Returns null when no key is available.
     */
    protected abstract fun getKey(context: Context): SecretKey?

    open fun clearKeys() {
        // The preference entries are removed before the keystore is touched, so they are cleared
        // even if deleting the key fails.
        this.remove(Key<String>(USER_AUTH_STATE))
        this.remove(Key<String>(IV))
        try {
            with(KeyStore.getInstance(ANDROID_KEYSTORE)) {
                // An AndroidKeyStore instance must be loaded, with null parameters, before its
                // entries can be used.
                load(null)
                deleteEntry(SALUTE_LAZIO_KEY_NAME)
            }
        } catch (e: Exception) {
            // Keystore failures are only logged; clearKeys never rethrows them.
            Timber.tag(TAG).e(e)
        }
    }

    companion object {
        private val TAG = UserDataRepository::class.java.toString()
        // Costanti Cipher
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        const val SALUTE_LAZIO_KEY_NAME = "SaluteLazioTokenKey"
        /**
         * GCM needs the same IV at decryption that was used at encryption, which is why the IV
         * preference is cleared together with the key.
         */
        const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_SIZE = 256

        const val USER_PREFERENCES_NAME = "user_preferences"
        const val USER_AUTH_STATE = "auth_state"
        const val IV = "IV"

        const val TOKEN_TIMESTAMP = "token_timestamp"
    }
}
