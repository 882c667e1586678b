/*
 * Shows a health card behind an authorization check: the card fragment appears only once the user
 * view model reports an authorized user. onCreate takes the Authorization from saved state or the
 * launching intent, then a collector that runs only while resumed compares each userFlow emission
 * with wasAuthorized. From that comparison it shows the fragment, opens login, or finishes with a
 * force-close result. Three collectors that run while started copy the view model's
 * close-required, forced-logout and authentication-required flows into inherited flags, which
 * decide how those exits behave. The remaining overrides handle re-authentication and data wiping
 * for the base class.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.ActivityHealthCardBinding
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.login.LoginActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HealthCardActivity : BaseProtectedNestedActivity() {

    companion object {
        @JvmStatic
        fun newIntent(
            context: Context,
            authorization: Authorization
        ): Intent =
            Intent(context, HealthCardActivity::class.java)
                .apply {
                    // The Authorization is stored as a parcelable extra and read back in onCreate
                    // under the same key.
                    putExtra(AUTHORIZATION_EXTRA_KEY, authorization)
                }

        /**
         * Public so the caller can read it from the result; it is set to true together with
         * RESULT_CANCELED when authorization is lost.
         */
        const val FORCE_CLOSE_EXTRA_KEY = "force_close"

        private const val AUTHORIZATION_EXTRA_KEY = "authorization"

        private const val AUTHORIZATION_BUNDLE_KEY = "authorization"

        private const val AUTH_STATE_FLAG_KEY = "auth_state"

        private val TAG = HealthCardActivity::class.java.toString()
    }

    private var userViewModel: UserViewModel? = null

    /**
     * Three states: null means no userFlow emission has been handled yet, while true or false is
     * the last state seen; saved across recreation so a restored activity does not add the
     * fragment or open login a second time.
     */
    private var wasAuthorized: Boolean? = null

    private var authorization: Authorization? = null

    private var binding: ActivityHealthCardBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userViewModel = getViewModel()

        // Saved state takes priority over the intent; if both are missing, authorization stays
        // null and null is handed to the fragment.
        authorization = savedInstanceState?.getParcelable<Authorization>(AUTHORIZATION_BUNDLE_KEY)
            ?: this@HealthCardActivity.intent.getParcelableExtra<Authorization>(
                AUTHORIZATION_EXTRA_KEY
            )

        binding = ActivityHealthCardBinding.inflate(layoutInflater).let {
            setContentView(it.root)
            setSupportActionBar(it.topBar)
            supportActionBar?.let { bar ->
                bar.setDisplayHomeAsUpEnabled(true)
                bar.setDisplayShowHomeEnabled(true)
            }
            it.topBar.setNavigationOnClickListener(this)
            it
        }

        // The key is checked first because getBoolean would default to false, which would look
        // like a previous unauthorized state.
        wasAuthorized =
            if (savedInstanceState != null && savedInstanceState.containsKey(AUTH_STATE_FLAG_KEY))
                savedInstanceState.getBoolean(AUTH_STATE_FLAG_KEY)
            else
                null

        // Collection is suspended while the activity is not resumed, so the fragment transaction
        // below is not committed after the state has been saved.
        lifecycleScope.launchWhenResumed {
            progress?.show()
            // React only to changes of the authorization state
            userViewModel?.userFlow?.collect {
                // Example: a first emission with true (null != true) replaces the fragment and
                // stores true, a repeated true is skipped, and a later false goes to the
                // lost-authorization branch.
                if (wasAuthorized != it.isAuthorized) {
                    if (wasAuthorized != it.isAuthorized && it.isAuthorized) {
                        binding?.let { binding ->
                            supportFragmentManager
                                .beginTransaction()
                                .replace(
                                    binding.navHostFragment.id,
                                    HealthCardFragment.newInstance(
                                        authorization
                                    ),
                                    HealthCardFragment.TAG
                                )
                                .commit()
                        }
                    } else if (wasAuthorized == null) {
                        // Reached when the first emission is unauthorized; login is opened but
                        // this activity is not finished.
                        this@HealthCardActivity.startActivity(
                            LoginActivity.newIntent(
                                this@HealthCardActivity
                            )
                        )
                    } else if (wasAuthorized != it.isAuthorized && !it.isAuthorized) {
                        // While re-authentication is pending, losing authorization does not close
                        // the screen, yet wasAuthorized still becomes false, so a later true adds
                        // the fragment again.
                        if (authenticationRequiredFlag.get().not()) {
                            setResult(
                                RESULT_CANCELED,
                                Intent().apply {
                                    putExtra(FORCE_CLOSE_EXTRA_KEY, true)
                                }
                            )

                            // A close request or a forced logout suppresses the session-expired
                            // screen, but the activity finishes either way.
                            if (closeRequiredFlag.get().not() && forcedLogoutFlag.get().not())
                                startActivity(
                                    SessionExpiredActivity.newIntent(
                                        this@HealthCardActivity
                                    )
                                )
                            ActivityCompat.finishAfterTransition(this@HealthCardActivity)
                        }
                    } else if (wasAuthorized == false)
                        ActivityCompat.finishAfterTransition(this@HealthCardActivity)
                    // Updated after the branches so the next emission is compared with this one.
                    wasAuthorized = it.isAuthorized
                }
                // Runs for every emission, including ones whose state did not change.
                progress?.dismiss()
            }
        }

        addCloseRequiredObserver()
        addForcedLogoutObserver()
        addAuthenticationRequiredObserver()
    }

    override fun onCreateOptionsMenu(menu: Menu) = menuInflater.inflate(R.menu.health_card_menu, menu).let { true }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.health_card_rotate) {
            // The fragment is found only after authorization has placed it in the container;
            // before that, rotation reports false.
            val fragment = supportFragmentManager.findFragmentById(R.id.navHostFragment)
            if (fragment is HealthCardFragment) {
                fragment.rotateCard()
                true
            } else
                false
        } else
            super.onOptionsItemSelected(item)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.run {
            // A null value is written as an absent key, which matches the containsKey check in
            // onCreate.
            wasAuthorized?.let { wasAuthorized ->
                putBoolean(AUTH_STATE_FLAG_KEY, wasAuthorized)
            }

            authorization?.let { authorization ->
                putParcelable(AUTHORIZATION_BUNDLE_KEY, authorization)
            }
        }
    }

    override fun onDestroy() {
        // Cleared before super so that the binding?.let in the resumed collector does nothing once
        // the activity is destroyed.
        binding = null

        super.onDestroy()
    }

    override fun addCloseRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            userViewModel?.closeRequiredFlow?.collect {
                closeRequiredFlag.set(it)
            }
        }
    }

    override fun addAuthenticationRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            userViewModel?.authenticationRequiredFlow?.collect {
                authenticationRequiredFlag.set(it)
            }
        }
    }

    override fun addForcedLogoutObserver() {
        lifecycleScope.launchWhenStarted {
            userViewModel?.forcedLogoutFlow?.collect {
                forcedLogoutFlag.set(it)
            }
        }
    }

    /**
     * Three outcomes: a token with a valid session reloads the token and calls onErrorAction on
     * failure; a token with an invalid session forces logout and finishes after a dialog; no token
     * finishes at once, showing the session-expired screen unless a close was requested.
     */
    override fun startUserConfirmation() {
        lifecycleScope.launchWhenResumed {
            if (true == userViewModel?.hasUserToken()) {
                if (true == userViewModel?.isSessionValid())
                    reloadUserToken {
                        onErrorAction()
                    }
                else {
                    userViewModel?.run {
                        signalForcedLogout(true)
                        updateAuthenticationRequired(false)
                    }
                    showSessionExpiredDialog { _, _ ->
                        ActivityCompat.finishAfterTransition(this@HealthCardActivity)
                    }
                }
            } else {
                if (closeRequiredFlag.get().not()) {
                    // This runs in its own coroutine, so startActivity below does not wait for the
                    // view model updates.
                    lifecycleScope.launch {
                        withContext(Dispatchers.Default) {
                            async {
                                userViewModel?.apply {
                                    updateAuthenticationRequired(false)
                                    signalForcedLogout(true)
                                }
                            }
                        }.await()
                    }
                    startActivity(SessionExpiredActivity.newIntent(this@HealthCardActivity))
                }
                ActivityCompat.finishAfterTransition(this@HealthCardActivity)
            }
        }
    }

    override fun wipeData() {
        // Both the saved auth state and the biometric keys are cleared only when a view model
        // exists.
        userViewModel?.let {
            it.clearSavedAuthState()
            BiometricHelper.clearKeys()
        }
    }

    @Throws(
        SessionDecodeException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
        // Only a prompt that was built with a crypto object yields a cipher here.
        val cipher = authenticationResult.cryptoObject?.cipher

        if (cipher != null) {
            // Decrypts the saved state with the unlocked cipher; a failure propagates as one of
            // the declared exceptions.
            userViewModel?.reloadSavedAuthState(cipher)
            userViewModel?.let {
                it.updateAuthenticationRequired(false)
                // The early return means the check below throws only when the cipher is missing;
                // with a cipher but no view model, the method returns without error.
                return
            }
        }
        // The saved auth state may only be decrypted with the cipher unlocked by the prompt
        if (cipher == null)
            throw InvalidKeyException("Missing cipher from biometric authentication")
    }

    /**
     * Marks close-required so that the lost-authorization branch skips the session-expired screen,
     * and finishes only after the view model updates have completed.
     */
    private fun onErrorAction() {
        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                async {
                    userViewModel?.apply {
                        updateAuthenticationRequired(false)
                        signalCloseRequired(true)
                    }
                }
            }.await()
            ActivityCompat.finishAfterTransition(this@HealthCardActivity)
        }
    }

}
