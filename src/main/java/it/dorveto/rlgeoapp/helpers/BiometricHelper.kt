/*
 * Wraps the AndroidX biometric APIs around the app's cipher keys. supportCryptography checks
 * whether strong biometrics are usable and calls one of three callbacks. newEnrollmentIntent
 * builds the settings screen for enrolling a biometric or a screen lock. createBiometricPrompt and
 * createPromptInfo build the prompt and its text. The cipher and key helpers delegate to
 * UserDataRepository, resolved from Koin. Failures are logged through Timber with
 * BiometricException or BiometricAuthenticationException.
 */
package it.dorveto.rlgeoapp.helpers

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.repositories.UserDataRepository
import it.dorveto.rlgeoapp.exceptions.BiometricAuthenticationException
import it.dorveto.rlgeoapp.exceptions.BiometricException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import org.koin.java.KoinJavaComponent
import timber.log.Timber

object BiometricHelper {

    /**
     * Class.toString() keeps the "class " prefix, so tags read "class
     * it.dorveto...BiometricHelper".
     */
    private val TAG: String = BiometricHelper::class.java.toString()

    /**
     * Each callback logs its outcome and then forwards it to the matching lambda. onFailed fires
     * for a single rejected attempt while the prompt stays open. onError receives the terminal
     * error code, with the message converted from CharSequence to String.
     */
    fun createBiometricPrompt(
        activity: AppCompatActivity,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onFailed: () -> Unit,
        onError: (errorCode: Int, errorMessage: String) -> Unit
    ): BiometricPrompt {
        val biometricAuthCallback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Timber.tag(TAG).e(BiometricAuthenticationException("Authentication error: [$errorCode] $errString"))
                    onError(errorCode, errString.toString())
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Timber.tag(TAG).e(BiometricAuthenticationException("Authentication failed"))
                    onFailed()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Timber.tag(TAG).d("Authentication successful")
                    onSuccess.invoke(result)
                }
            }

        // The main executor runs all three callbacks on the main thread, so the lambdas can update
        // the UI directly.
        val executor = ContextCompat.getMainExecutor(activity)
        return BiometricPrompt(activity, executor, biometricAuthCallback)
    }

    /**
     * The text comes from string resources, which default to the cryptography prompt strings. The
     * negative button text is always set, because PromptInfo.Builder refuses to build without it
     * unless device credentials are allowed.
     */
    fun createPromptInfo(
        activity: AppCompatActivity,
        authenticators: Int,
        @StringRes titleId: Int = R.string.cryptography_prompt_info_title,
        @StringRes messageId: Int = R.string.cryptography_prompt_info_description,
        @StringRes buttonId: Int = R.string.cryptography_prompt_info_button
    ): BiometricPrompt.PromptInfo {
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(titleId))
            .setDescription(activity.getString(messageId))
            .setNegativeButtonText(activity.getString(buttonId))
        return promptInfoBuilder.build()
    }

    /**
     * Asks BiometricManager whether BIOMETRIC_STRONG authentication is available and calls exactly
     * one callback. Success and enrollment outcomes receive the authenticators value, which can be
     * passed on to newEnrollmentIntent. Every other outcome logs a BiometricException and gives
     * onError the raw canAuthenticate code.
     */
    fun supportCryptography(
        context: Context,
        onSuccess: (authenticators: Int) -> Unit,
        onError: (code: Int) -> Unit,
        onEnrollmentRequired: (authenticators: Int) -> Unit
    ) {
        // BiometricPrompt accepts a CryptoObject only with BIOMETRIC_STRONG, which matches the
        // ciphers returned below.
        val authenticators: Int = Authenticators.BIOMETRIC_STRONG
        val biometricManager: BiometricManager = BiometricManager.from(context)

        val check: Int = biometricManager.canAuthenticate(authenticators)
        when (check) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                onSuccess(authenticators)
            }
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                // In these branches the check_code entry is a fixed literal rather than check
                // itself.
                Timber.tag(TAG).e(BiometricException("Biometric check error").apply {
                    additionalData = mapOf("check_code" to "-2")
                })
                onError(check)
            }
            // An unknown status is handled like missing enrollment, so the caller is sent to
            // onEnrollmentRequired; the real code is logged.
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN,
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Timber.tag(TAG).e(BiometricException("Biometric check error").apply {
                    additionalData = mapOf("check_code" to check.toString())
                })
                onEnrollmentRequired(authenticators)
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Timber.tag(TAG).e(BiometricException("Biometric check error").apply {
                    additionalData = mapOf("check_code" to "1")
                })
                onError(check)
            }
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                Timber.tag(TAG).e(BiometricException("Biometric check error").apply {
                    additionalData = mapOf("check_code" to "15")
                })
                onError(check)
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Timber.tag(TAG).e(BiometricException("Biometric check error").apply {
                    additionalData = mapOf("check_code" to "12")
                })
                onError(check)
            }
            else -> {
                Timber.tag(TAG).e(BiometricException("Biometric check error").apply {
                    additionalData = mapOf("check_code" to "Unknown error code")
                })
                onError(check)
            }
        }
    }

    /**
     * Picks an enrollment screen by API level. From R onward it uses the biometric enroll action
     * with the allowed authenticators. On P and Q it uses fingerprint enrollment if fingerprint
     * hardware is detected, otherwise screen-lock setup. Below P it always uses screen-lock setup.
     * For example, an API 29 device without a fingerprint sensor gets ACTION_SET_NEW_PASSWORD.
     */
    fun newEnrollmentIntent(context: Context, authenticators: Int): Intent {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                Intent(Settings.ACTION_BIOMETRIC_ENROLL).putExtra(
                    Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, authenticators
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                val fingerprintManager = FingerprintManagerCompat.from(context)
                if (fingerprintManager.isHardwareDetected) {
                    Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                } else {
                    Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
                }
            }
            else -> {
                Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class, UnsupportedOperationException::class, InvalidKeyException::class)
    fun getDecryptionCipher(context: Context): Cipher? = KoinJavaComponent.getKoin().get<UserDataRepository>().getDecryptionCipher(context)

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class, UnsupportedOperationException::class, InvalidKeyException::class)
    fun getEncryptionCipher(context: Context): Cipher? = KoinJavaComponent.getKoin().get<UserDataRepository>().getEncryptionCipher(context)

    fun clearKeys() = KoinJavaComponent.getKoin().get<UserDataRepository>().clearKeys()

    private const val BIOMETRIC_CHECK_ERROR_MESSAGE = "Biometric check error"

}
