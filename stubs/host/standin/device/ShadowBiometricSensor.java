// Stand-in for the device's biometric sensor, the host's part (a Robolectric shadow of the framework
// android.hardware.biometrics.BiometricPrompt that androidx.biometric drives on API 28+). Robolectric's own
// ShadowBiometricPrompt answers with no CryptoObject; a device hands back the one the app authenticated, and the
// app's code reads its Cipher from there, so this shadow keeps it. The host installs it with
// @Config(shadows = ShadowBiometricSensor.class) (and ShadowBiometricManager.setCanAuthenticate(true)), then plays
// the user's finger with touch(), rejected(), or error(code, message).
package standin.device;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.concurrent.Executor;

@Implements(value = BiometricPrompt.class, minSdk = 28)
public class ShadowBiometricSensor {
    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        start(null, cancel, executor, callback);
    }

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        start(crypto, cancel, executor, callback);
    }

    private static synchronized void start(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                           BiometricPrompt.AuthenticationCallback callback) {
        ShadowBiometricSensor.crypto = crypto;
        ShadowBiometricSensor.executor = executor;
        ShadowBiometricSensor.callback = callback;
        if (cancel != null) {
            cancel.setOnCancelListener(() -> error(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "Authentication canceled"));
        }
    }

    /** Whether a prompt is waiting for a finger. */
    public static synchronized boolean isWaiting() {
        return callback != null;
    }

    /** An enrolled finger: the prompt succeeds and hands back the CryptoObject it was given. */
    public static synchronized void touch() {
        final BiometricPrompt.AuthenticationCallback target = end();
        final BiometricPrompt.AuthenticationResult result =
                new BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
        executor.execute(() -> target.onAuthenticationSucceeded(result));
    }

    /** A finger that is not recognised: the prompt stays open. */
    public static synchronized void rejected() {
        final BiometricPrompt.AuthenticationCallback target = callback;
        if (target == null) throw new IllegalStateException("No prompt is waiting");
        executor.execute(target::onAuthenticationFailed);
    }

    /** The prompt ends with an error (e.g. the user pressed the negative button, or too many attempts). */
    public static synchronized void error(int code, String message) {
        if (callback == null) return;
        final BiometricPrompt.AuthenticationCallback target = end();
        executor.execute(() -> target.onAuthenticationError(code, message));
    }

    private static BiometricPrompt.AuthenticationCallback end() {
        BiometricPrompt.AuthenticationCallback target = callback;
        if (target == null) throw new IllegalStateException("No prompt is waiting");
        callback = null;
        return target;
    }

    @Resetter
    public static synchronized void reset() {
        crypto = null;
        executor = null;
        callback = null;
    }
}
