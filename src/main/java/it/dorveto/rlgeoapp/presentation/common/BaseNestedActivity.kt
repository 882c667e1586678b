/*
 * Nested-activity base that reapplies the locale after the parent's onCreate and gives the
 * parent's confirmation, observer, auth-state reload and wipe hooks empty bodies, so none of these
 * hooks does anything in subclasses.
 */
package it.dorveto.rlgeoapp.presentation.common

import android.os.Bundle
import androidx.biometric.BiometricPrompt
import unnamed.LanguageUtils

abstract class BaseNestedActivity : BaseProtectedNestedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LanguageUtils.updateLocale(this)
    }

    override fun startUserConfirmation() {
    }

    override fun addAuthenticationRequiredObserver() {
    }

    override fun addCloseRequiredObserver() {
    }

    override fun addForcedLogoutObserver() {
    }

    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
    }

    override fun wipeData() {
    }

}
