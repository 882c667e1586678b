/*
 * Hosts a health-report flow that moves through privacy, data-request, report-list and
 * report-detail fragments inside one container, and keeps its session and authentication state in
 * step with a Koin-provided view model. Each navigation method replaces the container and pushes a
 * back-stack entry named after the fragment's tag, and the back handler reads those names to
 * decide where to return. Observers copy the view model's close, logout and authentication flows
 * into flags held by the base activity. When the user must be confirmed, the activity checks the
 * token and the session and then refreshes the token, asks for a forced logout or shuts down.
 */
package it.dorveto.rlgeoapp.presentation.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.databinding.ActivityHealthReportBinding
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HealthReportActivity : BaseProtectedNestedActivity() {

    /**
     * Nulled in onDestroy, so navigation calls made after that do nothing.
     */
    private var binding: ActivityHealthReportBinding? = null

    private var healthReportViewModel: HealthReportViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before the observers below are registered, because they read this field
        // when their coroutines start.
        healthReportViewModel = getViewModel()

        val binding = ActivityHealthReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.topBar)
        // The activity itself handles the top bar's navigation click.
        binding.topBar.setNavigationOnClickListener(this)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        this.binding = binding

        addCloseRequiredObserver()
        addAuthenticationRequiredObserver()

        // Only on first creation; after a recreation the fragment manager restores the existing
        // back stack, and adding the privacy fragment again would stack a duplicate.
        if (null == savedInstanceState) {
            this.binding?.also {
                supportFragmentManager
                    .beginTransaction()
                    .replace(it.navHostFragment.id,
                        HealthReportPrivacyFragment.newInstance(),
                        HealthReportPrivacyFragment.TAG)
                    .addToBackStack(HealthReportPrivacyFragment.TAG)
                    .commit()
            }
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Entry names equal the fragment tags given to addToBackStack by the navigation methods
        // below.
        val backStackEntryCount = supportFragmentManager.backStackEntryCount

        val previousFragmentTag = when(backStackEntryCount) {
            // There are more than 1 fragments in the back stack
            in 2..Int.MAX_VALUE -> supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 2).name
            // Init state (there is only 1 fragment in the back stack) or error state (no fragments in the back stack)
            else -> null
        }

        val currentFragmentTag = when(backStackEntryCount) {
            // There are some fragments in the back stack
            in 1..Int.MAX_VALUE -> supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1).name
            // Error state
            else -> null
        }

        // Leaving the detail screen clears the report held by the view model, so a later detail
        // screen does not show the old one.
        if (HealthReportDetailFragment.TAG == currentFragmentTag) {
            healthReportViewModel?.resetReport()
        }

        // With stack [privacy, data, list], the count is 3 and the previous entry is data, so the
        // stack is popped back to the privacy entry, which stays on screen. The data screen is
        // skipped, and so is the list screen. With a single entry the activity finishes instead of
        // leaving an empty container.
        return when(backStackEntryCount) {
            1 -> ActivityCompat.finishAfterTransition(this)
            else -> {
                if (HealthReportDataFragment.TAG == previousFragmentTag) {
                    supportFragmentManager.popBackStack(HealthReportPrivacyFragment.TAG, 0)

                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /*
    ======================================================================================================================================
    Observers and flags
    ======================================================================================================================================
    */

    override fun addCloseRequiredObserver() {
        // Collection runs only while the activity is at least started, and it suspends when the
        // activity drops below started.
        lifecycleScope.launchWhenStarted {
            healthReportViewModel?.closeRequiredFlow?.collect {
                closeRequiredFlag.set(it)
            }
        }
    }

    /**
     * Mirrors the view model's forced-logout flow into the base activity's flag in the same way as
     * the other observers.
     */
    override fun addForcedLogoutObserver() {
        lifecycleScope.launchWhenStarted {
            healthReportViewModel?.forcedLogoutFlow?.collect {
                forcedLogoutFlag.set(it)
            }
        }
    }

    override fun addAuthenticationRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            healthReportViewModel?.authenticationRequiredFlow?.collect {
                authenticationRequiredFlag.set(it)
            }
        }
    }

    /*
    ======================================================================================================================================
    Convenience & helper methods
    ======================================================================================================================================
    */

    override fun startUserConfirmation() {
        // Waits until the activity is resumed before it checks the token or the session, or shows
        // any dialog.
        lifecycleScope.launchWhenResumed {
            val hasToken = healthReportViewModel?.hasUserToken() ?: false

            if (!hasToken) {
                // Without a token the session is gone: request closing, open the expired-session screen and leave
                if (!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
                    lifecycleScope.launch {
                        // The view model's flags are updated in a separate coroutine on the
                        // default dispatcher, so the screen change that follows does not wait for
                        // them.
                        withContext(Dispatchers.Default) {
                            async {
                                healthReportViewModel
                                    ?.also {
                                        it.updateAuthenticationRequired(false)
                                        it.signalCloseRequired(true)
                                    }
                            }
                        }.await()
                    }

                    startActivity(SessionExpiredActivity.newIntent(this@HealthReportActivity))
                }

                ActivityCompat.finishAfterTransition(this@HealthReportActivity)

            } else if (healthReportViewModel?.isSessionValid() == true) {
                // A valid session refreshes the token, and onErrorAction is passed in to run if
                // that refresh fails.
                reloadUserToken { onErrorAction() }

            } else {
                // Token present but session invalid: the view model is told about a forced logout,
                // and the activity waits for the user to dismiss the dialog before it finishes.
                healthReportViewModel?.apply {
                    signalForcedLogout(true)
                    updateAuthenticationRequired(false)
                }

                showSessionExpiredDialog { _, _ ->
                    ActivityCompat.finishAfterTransition(this@HealthReportActivity)
                }
            }
        }
    }

    override fun wipeData() {
        // Clears the saved authentication state and then the biometric keys.
        healthReportViewModel?.apply {
            clearSavedAuthState()

            BiometricHelper.clearKeys()
        }
    }

    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
        // The cipher comes from the biometric result's crypto object, and it may be null when the
        // prompt ran without one.
        authenticationResult.cryptoObject?.cipher.also { cipher ->
            if ((null != cipher) && (null != healthReportViewModel)) {
                healthReportViewModel?.apply {
                    reloadSavedAuthState(cipher)
                    updateAuthenticationRequired(false)
                }

            } else {
                // Fallback: a decryption cipher is requested from the helper, and when none is
                // returned the saved state is not reloaded.
                BiometricHelper.getDecryptionCipher(this@HealthReportActivity)?.let {
                    healthReportViewModel?.reloadSavedAuthState(it)
                }
            }
        }
    }

    companion object {

        /**
         * Builds the intent that starts this activity from any context.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, HealthReportActivity::class.java)
        }

    }

    /*
    ======================================================================================================================================
    Report list
    ======================================================================================================================================
    */

    fun showDataRequest() {
        // The entry is named with the data fragment's tag, which onBackPressed uses to skip the
        // data screen when going back.
        binding?.also {
            supportFragmentManager
                .beginTransaction()
                .replace(it.navHostFragment.id,
                    HealthReportDataFragment.newInstance(),
                    HealthReportDataFragment.TAG)
                .addToBackStack(HealthReportDataFragment.TAG)
                .commit()
        }
    }

    fun showReportList(fiscalNumber: String) {
        // The fiscal number is passed into the list fragment's factory method.
        binding?.also {
            supportFragmentManager
                .beginTransaction()
                .replace(it.navHostFragment.id,
                    HealthReportListFragment.newInstance(fiscalNumber),
                    HealthReportListFragment.TAG)
                .addToBackStack(HealthReportListFragment.TAG)
                .commit()
        }
    }

    fun showReport(fiscalNumber: String, id: String, authorityId: String, repositoryId: String) {
        // The entry is named with the detail tag, so going back from here makes onBackPressed
        // reset the report.
        binding?.also {
            supportFragmentManager
                .beginTransaction()
                .replace(it.navHostFragment.id,
                    HealthReportDetailFragment.newInstance(fiscalNumber, id, authorityId, repositoryId),
                    HealthReportDetailFragment.TAG)
                .addToBackStack(HealthReportDetailFragment.TAG)
                .commit()
        }
    }

    /*
    ======================================================================================================================================
    ACTIONS
    ======================================================================================================================================
    */

    private fun onErrorAction() {
        // Clears the authentication-required flag and signals close on the default dispatcher, and
        // waits for that before finishing the activity.
        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                async {
                    healthReportViewModel
                        ?.also {
                            it.updateAuthenticationRequired(false)
                            it.signalCloseRequired(true)
                        }
                }
            }.await()

            ActivityCompat.finishAfterTransition(this@HealthReportActivity)
        }
    }

}
