/*
 * Provides AES-GCM ciphers for the parent repository, backed by a 256-bit key stored in the
 * Android keystore under one alias. getKey loads the key and calls generateKey when the alias is
 * missing, so both cipher methods create the key on first use. An encryption cipher picks its own
 * IV during init, while decryption rebuilds the IV from the Base64 "IV" preference. That
 * preference must therefore hold the IV of the data being read. When the key is invalidated or
 * unreadable, clearKeys runs before a new key is fetched.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import com.squareup.moshi.Moshi
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import timber.log.Timber

@RequiresApi(Build.VERSION_CODES.M)
class UserDataRepositoryV23(
        moshi: Moshi,
        sharedPreferences: SharedPreferences
) : UserDataRepository(moshi, sharedPreferences){
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class,
            UnsupportedOperationException::class, InvalidKeyException::class)
    /**
     * The first cipher only tests whether the key works. The cipher actually returned comes from a
     * second getKey call, which generates a new key if the alias is missing at that point.
     */
    override fun getEncryptionCipher(context: Context): Cipher? {
        try {
            val cipher = getKey(context)?.let { key ->
                Cipher.getInstance("AES/" +
                        "GCM/" +
                        "NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }
            }
            //If no cipher could be created, removes all stored data and generates a new key
            if (cipher == null) {
                clearKeys()
            }
            return getKey(context)?.let { key ->
                Cipher.getInstance("AES/" +
                        "GCM/" +
                        "NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }
            }
        } catch (exception: KeyPermanentlyInvalidatedException) {
            //Removes all stored data and generates a new key
            clearKeys()
            // Retries once with a fresh key. If this cipher init is invalidated again, the
            // exception is not caught here and reaches the caller.
            getKey(context)?.let { key ->
                return Cipher.getInstance("AES/" +
                        "GCM/" +
                        "NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }
            }
        }

        // Reached only when the retried getKey returns null.
        return null
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class,
            UnsupportedOperationException::class, InvalidKeyException::class)
    override fun getDecryptionCipher(context: Context): Cipher?{
        getKey(context)?.let { key ->
            return Cipher.getInstance("AES/" +
                    "GCM/" +
                    "NoPadding").apply {
                // Reads the stored initialization vector
                val ivString = get(PreferencesRepository.Key<String>("IV"))
                val ivDecoded = Base64.decode(ivString, Base64.NO_WRAP)
                // The tag length must match the one used when the data was encrypted, or
                // decryption fails.
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TLEN, ivDecoded))
            }
        }

        // Null when no key could be loaded or generated.
        return null
    }

    override fun generateKey(context: Context) {
        try {
            //Create key generator
            val keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore")

            //Create Builder
            val purpose = KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
            // The key works only after user authentication, and only with GCM and no padding, so
            // the transformation strings above must use exactly these modes.
            val builder = KeyGenParameterSpec.Builder("SaluteLazioTokenKey",
                    purpose)
                    .setUserAuthenticationRequired(true)
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and above, a timeout of 0 means every single cipher use needs a strong
                // biometric authentication.
                builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG)
            }

            //Builds the parameter spec needed
            val keySpecs = builder.build()

            //Initialize key generator and generate
            keyGenerator.init(keySpecs)
            keyGenerator.generateKey()
        } catch (exception: Exception) {
            //Removes a partially created key entry
            try {
                // Deleting the alias makes the next getKey attempt generation again instead of
                // reading a half-created entry. Failures of the deletion itself are ignored.
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                keyStore.deleteEntry("SaluteLazioTokenKey")
            } catch (deleteException: Exception) {
            }
            Timber.tag(TAG).e(exception)
        }
    }

    override fun getKey(context: Context): SecretKey? {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // generateKey only logs its failures, so after a failed generation the alias is still
            // missing and getKey returns null.
            if (!keyStore.containsAlias("SaluteLazioTokenKey")) {
                generateKey(context)
            }
            // The safe cast gives null if the entry is not a SecretKey.
            return keyStore.getKey("SaluteLazioTokenKey", null) as? SecretKey
        } catch (exception: UnrecoverableKeyException) {
            //The key can no longer be recovered: removes all stored data
            clearKeys()
            Timber.tag(TAG).e(exception)
        } catch (exception: Exception) {
            // Other failures, such as a keystore that cannot load, are only logged and give null.
            Timber.tag(TAG).e(exception)
        }
        return null
    }

    companion object{
        private val TAG = UserDataRepositoryV23::class.java.toString()
        /**
         * GCM authentication tag length, in bits.
         */
        private const val TLEN = 128
    }

}
