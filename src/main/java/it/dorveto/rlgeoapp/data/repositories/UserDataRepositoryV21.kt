/*
 * Keeps an AES key for the repository's stored data, protected by an RSA key pair in the Android
 * keystore. generateKey makes the RSA pair once under a fixed alias, creates a 256-bit AES key,
 * wraps it with the RSA public key and saves the Base64 text under the preference key "key".
 * getKey unwraps that text with the keystore's private key, regenerating it first when the text is
 * blank or the alias is missing. Both cipher getters build AES/GCM ciphers on the key from getKey,
 * and clearKeys drops the wrapped text before the parent's own clearing.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.content.Context
import android.content.SharedPreferences
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.squareup.moshi.Moshi
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.security.auth.x500.X500Principal
import kotlin.text.Charsets
import timber.log.Timber

/**
 * The Moshi and SharedPreferences go straight to UserDataRepository, whose get, set and remove
 * calls this class uses.
 */
class UserDataRepositoryV21(moshi: Moshi, sharedPreferences: SharedPreferences)
    : UserDataRepository(moshi, sharedPreferences) {

    companion object {
        private val TAG: String = UserDataRepositoryV21::class.java.toString()

        /**
         * Preference key that holds the Base64 text of the wrapped AES key; clearKeys removes it.
         */
        private const val KEY = "key"

        private const val RSA_SUBJECT = "CN=salutelazio"

        /**
         * A 2048-bit modulus gives 256-byte RSA blocks, far more than the 32 bytes of the AES key
         * that gets wrapped.
         */
        private const val RSA_KEY_SIZE = 2048

        private const val KEY_WRAP_ALGORITHM = "RSA/ECB/OAEPPadding"

        private const val KEY_ALGORITHM_NAME_AES: String = KeyProperties.KEY_ALGORITHM_AES

        private const val KEY_ALGORITHM_NAME_RSA: String = KeyProperties.KEY_ALGORITHM_RSA

        /**
         * Number of random bytes drawn for each new IV in getEncryptionCipher.
         */
        private const val IV_SIZE: Int = 16

    }



    override fun getEncryptionCipher(context: Context): Cipher? {
        // When getKey yields null, the run branch clears the stored key and tries once more; a
        // second null is returned as null.
        val cipher = getKey(context)?.let { key ->
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")


            // Each call draws its own random IV instead of reusing one.
            val iv = ByteArray(IV_SIZE)
            SecureRandom().nextBytes(iv)


            val algorithmParameterSpec = IvParameterSpec(iv)

            cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParameterSpec)

            cipher
        } ?: run {
            // Removing the wrapped text sends the retry below through getKey's regeneration path,
            // so data encrypted under the old key cannot be decrypted afterwards.
            clearKeys()
            getKey(context)?.let { key ->
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")


                val iv = ByteArray(IV_SIZE)
                SecureRandom().nextBytes(iv)


                val algorithmParameterSpec = IvParameterSpec(iv)

                cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParameterSpec)

                cipher
            }
        }

        return cipher
    }

    override fun getDecryptionCipher(context: Context): Cipher? {
        return getKey(context)?.let { key ->
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The IV is read as Base64 text from the preference "IV" and must match the one used
            // at encryption, or decryption fails.
            val iv = Base64.decode(get(Key<String>("IV")), Base64.NO_WRAP)

            val algorithmParameterSpec = IvParameterSpec(iv)

            cipher.init(Cipher.DECRYPT_MODE, key, algorithmParameterSpec)

            cipher
        }
    }

    override fun generateKey(context: Context) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }

            // The RSA pair is made only when the alias is absent; otherwise the existing
            // certificate's public key is reused.
            val publicKey: PublicKey = if (!keyStore.containsAlias("SaluteLazioTokenKey")) {
                val start = Calendar.getInstance()
                val startDate = start.time
                // The certificate is valid from now to 99 years later, for example from year N to
                // year N+99.
                start.add(Calendar.YEAR, 99)
                val endDate = start.time

                val keyPairGenerator =
                    KeyPairGenerator.getInstance(KEY_ALGORITHM_NAME_RSA, "AndroidKeyStore")

                val parameterSpec = KeyPairGeneratorSpec.Builder(context)
                    .setAlias("SaluteLazioTokenKey")
                    .setStartDate(startDate)
                    .setEndDate(endDate)
                    .setSerialNumber(BigInteger.ONE)
                    .setSubject(X500Principal(RSA_SUBJECT))
                    .setAlgorithmParameterSpec(
                        RSAKeyGenParameterSpec(
                            RSA_KEY_SIZE,
                            RSAKeyGenParameterSpec.F4
                        )
                    )
                    .setEncryptionRequired()
                    .build()

                keyPairGenerator.initialize(parameterSpec)

                val keyPair = keyPairGenerator.generateKeyPair()

                keyPair.public
            } else {
                keyStore.getCertificate("SaluteLazioTokenKey").publicKey
            }

            val aesKeyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM_NAME_AES)

            // A 256-bit key is 32 bytes.
            aesKeyGenerator.init(256)

            val aesKey = aesKeyGenerator.generateKey()

            // The AES key is stored wrapped with the RSA public key held in the keystore
            val keyWrapCipher = Cipher.getInstance(KEY_WRAP_ALGORITHM)

            keyWrapCipher.init(Cipher.WRAP_MODE, publicKey)

            set(Key(KEY), Base64.encode(keyWrapCipher.wrap(aesKey), Base64.NO_WRAP).toString(Charsets.UTF_8))
        } catch (exception: Exception) {
            // On any failure, both the stored text and the RSA alias are removed so the next
            // getKey starts from nothing. Errors while deleting the alias are ignored.
            remove(Key<String>(KEY))
            try {
                KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.apply {
                    deleteEntry("SaluteLazioTokenKey")
                }
            }
            catch (e: Exception) {}
            Timber.tag(TAG).e(exception)
        }
    }

    override fun getKey(context: Context): SecretKey? {
        val out = try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }

            // A failed read counts as a missing value. An UnrecoverableKeyException also clears
            // the stored key.
            val key = try {
                get(Key<String>(KEY))
            } catch (exception: UnrecoverableKeyException) {
                clearKeys()
                Timber.tag(TAG).e(exception)
                null
            } catch (exception: Exception) {
                Timber.tag(TAG).e(exception)
                null
            }.let {
                // Regenerate the wrapped key when it is missing or the keystore alias is gone
                if (it.isNullOrBlank() || !keyStore.containsAlias("SaluteLazioTokenKey")) {
                    generateKey(context)

                    // This second read happens after regeneration. Its failures are handled the
                    // same way as the first read's.
                    try {
                        get(Key<String>(KEY))
                    } catch (e: UnrecoverableKeyException) {
                        clearKeys()
                        Timber.tag(TAG).e(e)
                        null
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e)
                        null
                    }
                } else {
                    it
                }
            }

            // Keystore keys take no password, so null is passed.
            val privateKey = keyStore.getKey("SaluteLazioTokenKey", null)

            val keyUnwrapCipher = Cipher.getInstance(KEY_WRAP_ALGORITHM)

            keyUnwrapCipher.init(Cipher.UNWRAP_MODE, privateKey)

            // Base64.DEFAULT decoding also accepts the unwrapped text written by generateKey.
            val aesKey = keyUnwrapCipher.unwrap(
                Base64.decode(key, Base64.DEFAULT),
                KEY_ALGORITHM_NAME_AES,
                Cipher.SECRET_KEY
            )

            // unwrap returns a general Key; anything that is not a SecretKey yields null.
            if (aesKey is SecretKey) aesKey else null
        } catch (exception: UnrecoverableKeyException) {
            clearKeys()
            Timber.tag(TAG).e(exception)
            null
        }
        catch (exception: Exception) {
            Timber.tag(TAG).e(exception)
            null
        }

        return out
    }
    
    /**
     * Only the wrapped AES text is removed here and the RSA alias stays, so the next getKey wraps
     * a new AES key with the existing public key.
     */
    override fun clearKeys() {
        remove(Key<String>(KEY))
        super.clearKeys()
    }
}
