/*
 * Hosts one user-area screen, chosen from the HomeMenuItem passed in the intent, and keeps it in
 * step with the user's authorization state. onCreate reads the item, sets up the toolbar and
 * starts coroutines that collect view-model flows. Three of them copy the close, forced-logout and
 * authentication-required signals into the inherited flags. The fourth collects userFlow and
 * compares each value with the previous one, held in wasAuthorized, to decide whether to show the
 * fragment, open login or finish. startUserConfirmation, executeReloadAuthState and wipeData
 * override the base class and act through the same view model.
 */
package it.dorveto.rlgeoapp.presentation.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.databinding.ActivityUserBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.login.LoginActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import it.dorveto.rlgeoapp.presentation.user.consent.HealthRecordsConsentsFragment
import it.dorveto.rlgeoapp.presentation.user.data.HealthRecordsMyDataFragment
import it.dorveto.rlgeoapp.presentation.user.fse.HealthRecordsFragment
import it.dorveto.rlgeoapp.presentation.user.medicChoice.ConfermaSceltaMedicoDialogFragment
import it.dorveto.rlgeoapp.presentation.user.notifications.NotificationsManagementFragment
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.LanguageUtils

class UserActivity : BaseProtectedNestedActivity(), ConfermaSceltaMedicoDialogFragment.ConfermaListener {

    companion object {
        private const val AUTH_STATE_FLAG_KEY = "auth_state"
        private val TAG: String = UserActivity::class.java.toString()

        private const val USER_TYPE_EXTRA_KEY = "user_type"
        private const val USER_TYPE_BUNDLE_KEY = "user_type"

        /**
         * The item is optional. With null, or with an action other than the four handled in
         * registerAuthStateObserver, the activity finishes as soon as the user is found
         * authorized.
         */
        @JvmStatic
        fun newIntent(context: Context, homeMenuItem: HomeMenuItem? = null): Intent =
            Intent(context, UserActivity::class.java).apply {
                putExtra(USER_TYPE_EXTRA_KEY, homeMenuItem)
            }
    }

    private var binding: ActivityUserBinding? = null
    private var homeMenuItem: HomeMenuItem? = null

    private var userViewModel: UserViewModel? = null

    /**
     * Set when this activity opened LoginActivity because the first userFlow value was
     * unauthorized, and cleared by any authorized value. It is consumed with getAndSet, so a later
     * unauthorized value finishes the activity only once.
     */
    private val loginRequested: AtomicBoolean = AtomicBoolean(false)

    /**
     * The last isAuthorized seen from userFlow. Null means nothing has been seen or restored yet,
     * and that is the case that opens login instead of finishing.
     */
    private var wasAuthorized: Boolean? = null

    // -------------------------------------------------------------------------------------------
    // Override methods
    // -------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LanguageUtils.updateLocale(this)

        userViewModel = getViewModel<UserViewModel>()

        // The intent extra wins, and the saved bundle is read only when the intent lacks the item.
        homeMenuItem = intent.getParcelableExtra<HomeMenuItem>(USER_TYPE_EXTRA_KEY) ?:
                savedInstanceState?.getParcelable<HomeMenuItem>(USER_TYPE_BUNDLE_KEY)

        val binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.topBar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The title is set only when an item is present, and it falls back to an empty string
            // when the item has no localized title.
            homeMenuItem?.let {
                title = it.title?.localizedText ?: ""
            }
        }
        binding.topBar.setNavigationOnClickListener(this@UserActivity)

        this@UserActivity.binding = binding

        // containsKey is checked because getBoolean returns false for a missing key. A false would
        // send the first unauthorized value to the wasAuthorized == false branch instead of
        // opening login.
        wasAuthorized = if (savedInstanceState?.containsKey(AUTH_STATE_FLAG_KEY) == true) {
            (savedInstanceState.getBoolean(AUTH_STATE_FLAG_KEY))
        } else {
            null
        }

        // These coroutines start in onCreate but run only while the lifecycle is started, or
        // resumed for the userFlow observer, and they suspend otherwise.
        registerAuthStateObserver()

        addCloseRequiredObserver()
        addForcedLogoutObserver()
        addAuthenticationRequiredObserver()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Only the first visible fragment is asked. If it is not a UserFragment, or it cannot go
        // back, the default back handling runs.
        val currentFragment = supportFragmentManager.fragments.firstOrNull {
            it.isVisible
        } as? UserFragment

        if (currentFragment != null && currentFragment.canGoBack()) {
            currentFragment.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        homeMenuItem?.let { outState.putParcelable(USER_TYPE_BUNDLE_KEY, it) }
        // Each value is saved only when non-null, so a new instance keeps wasAuthorized null until
        // userFlow emits.
        wasAuthorized?.let { outState.putBoolean(AUTH_STATE_FLAG_KEY, it) }
    }

    override fun onDestroy() {
        binding = null
        progress?.dismiss()
        progress = null
        super.onDestroy()
    }

    // -------------------------------------------------------------------------------------------
    // Implemented abstract methods
    // -------------------------------------------------------------------------------------------

    override fun addCloseRequiredObserver() {
        // Copies each emitted value into closeRequiredFlag, which registerAuthStateObserver and
        // startUserConfirmation read. When userViewModel is null, the coroutine ends at once.
        lifecycleScope.launchWhenStarted {
            userViewModel?.closeRequiredFlow?.collect { closeRequiredFlag.set(it) } ?: return@launchWhenStarted
        }
    }

    override fun addForcedLogoutObserver() {
        // Same pattern, feeding forcedLogoutFlag.
        lifecycleScope.launchWhenStarted {
            userViewModel?.forcedLogoutFlow?.collect { forcedLogoutFlag.set(it) } ?: return@launchWhenStarted
        }
    }

    override fun addAuthenticationRequiredObserver() {
        // Same pattern, feeding authenticationRequiredFlag, which keeps the activity open when
        // authorization is lost.
        lifecycleScope.launchWhenStarted {
            userViewModel?.authenticationRequiredFlow?.collect { authenticationRequiredFlag.set(it) } ?: return@launchWhenStarted
        }
    }

    override fun startUserConfirmation() {
        lifecycleScope.launchWhenResumed {
            // Three cases are checked in order: a stored token, then no close request, then the
            // rest.
            when {
                userViewModel?.hasUserToken() == true -> {
                    if (userViewModel?.isSessionValid() == true) {
                        // The session is still valid, so the token is reloaded, and on failure
                        // onErrorAction closes the activity.
                        reloadUserToken { onErrorAction() }
                    } else {
                        // The forced logout is signalled before the dialog is shown, and
                        // dismissing the dialog finishes the activity.
                        userViewModel?.let {
                            it.signalForcedLogout(true)
                            it.updateAuthenticationRequired(false)
                        }
                        showSessionExpiredDialog { _, _ ->
                            ActivityCompat.finishAfterTransition(this@UserActivity)
                        }
                    }
                }
                // There is no token and no close request. The view-model updates run in their own
                // launched coroutine, so the session-expired screen is started without waiting for
                // them.
                closeRequiredFlag.get().not() -> {
                    lifecycleScope.launch {
                        withContext(Dispatchers.Default) {
                            async {
                                userViewModel?.also {
                                    it.updateAuthenticationRequired(false)
                                    it.signalForcedLogout(true)
                                }
                            }
                        }.await()
                    }
                    startActivity(SessionExpiredActivity.newIntent(this@UserActivity))
                    ActivityCompat.finishAfterTransition(this@UserActivity)
                }
                else -> {
                    // A close was already requested, so the activity just finishes.
                    ActivityCompat.finishAfterTransition(this@UserActivity)
                }
            }
        }
    }

    override fun wipeData() {
        // Both steps run only when userViewModel is set. When it is null, the saved state and the
        // biometric keys are both left in place.
        userViewModel?.run {
            clearSavedAuthState()
            BiometricHelper.clearKeys()
        }
    }

    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
        // The cipher from the biometric result is preferred, and only that path clears the
        // authentication-required signal. Without one, BiometricHelper supplies a decryption
        // cipher, and if that is also null nothing is reloaded.
        authenticationResult.cryptoObject?.cipher?.let {
            userViewModel?.reloadSavedAuthState(it)

            userViewModel?.updateAuthenticationRequired(false)
        } ?: BiometricHelper.getDecryptionCipher(
            this
        )?.let {
            userViewModel?.reloadSavedAuthState(it)
        }
    }

    /**
     * The family doctor's choice was confirmed in its sheet: the search steps close and the chosen
     * person's data are shown again, read anew from the server.
     */
    override fun onConferma() {
        // Sends the current authorization value again through setAuthorization. When there is no
        // value, nothing is sent.
        userViewModel?.authorization?.value?.let { userViewModel?.setAuthorization(it) }
    }

    // -------------------------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------------------------

    private fun registerAuthStateObserver() {
        lifecycleScope.launchWhenResumed {
            // The progress dialog shows when collection starts and is dismissed after each value
            // has been handled.
            progress?.show()
            userViewModel?.userFlow?.collect {
                if (it.isAuthorized) {
                    loginRequested.set(false)
                }

                // The user has just become authorized, coming from null or false. A fragment is
                // added only when the manager holds none, so fragments restored after recreation
                // are not replaced. For example, wasAuthorized=false, isAuthorized=true, an empty
                // manager and the action HEALTH_RECORD lead to HealthRecordsFragment replacing the
                // content of navHostFragment.
                if (wasAuthorized != it.isAuthorized && it.isAuthorized) {
                    if (supportFragmentManager.fragments.isEmpty()) {
                        when (homeMenuItem?.action) {
                            HomeMenuItemType.HEALTH_RECORD -> {
                                binding?.run {
                                    supportFragmentManager.beginTransaction().replace(
                                        navHostFragment.id,
                                        HealthRecordsFragment.newInstance(),
                                        HealthRecordsFragment.TAG
                                    ).commit()
                                }
                            }
                            HomeMenuItemType.HEALTH_RECORD_MY_DATA -> {
                                binding?.run {
                                    supportFragmentManager.beginTransaction().replace(
                                        navHostFragment.id,
                                        HealthRecordsMyDataFragment.newInstance(),
                                        HealthRecordsMyDataFragment.TAG
                                    ).commit()
                                }
                            }
                            HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT -> {
                                binding?.run {
                                    supportFragmentManager.beginTransaction().replace(
                                        navHostFragment.id,
                                        HealthRecordsConsentsFragment.newInstance(),
                                        HealthRecordsConsentsFragment.TAG
                                    ).commit()
                                }
                            }
                            HomeMenuItemType.NOTIFICATIONS_MANAGEMENT -> {
                                binding?.run {
                                    supportFragmentManager.beginTransaction().replace(
                                        navHostFragment.id,
                                        NotificationsManagementFragment.newInstance(),
                                        NotificationsManagementFragment.TAG
                                    ).commit()
                                }
                            }
                            else -> { ActivityCompat.finishAfterTransition(this@UserActivity) }
                        }
                    }
                } else if (wasAuthorized == null) {
                    // This is the first value and it is unauthorized, so login opens and
                    // loginRequested records that this activity asked for it.
                    loginRequested.set(true)
                    startActivity(LoginActivity.newIntent(this@UserActivity))
                } else if ((wasAuthorized != it.isAuthorized) && !it.isAuthorized) {
                    // The user went from authorized to unauthorized. While authentication is
                    // required, the activity stays. Otherwise it finishes, and it opens the
                    // session-expired screen only when neither a close nor a forced logout has
                    // been signalled.
                    if (authenticationRequiredFlag.get().not()) {
                        if (closeRequiredFlag.get().not() && !forcedLogoutFlag.get()) {
                            startActivity(SessionExpiredActivity.newIntent(this@UserActivity))
                        }
                        ActivityCompat.finishAfterTransition(this@UserActivity)
                    }
                } else if (!it.isAuthorized && wasAuthorized == false) {
                    // The user is still unauthorized after a login started here, so the activity
                    // finishes. A repeat of the same value does nothing because the flag is
                    // already cleared.
                    if (loginRequested.getAndSet(false)) {
                        ActivityCompat.finishAfterTransition(this@UserActivity)
                    }
                }

                // Recorded only after the branches, so each comparison above sees the previous
                // value.
                wasAuthorized = it.isAuthorized
                progress?.dismiss()
            }
        }
    }

    private fun onErrorAction() {
        lifecycleScope.launch {
            // Clears the authentication-required signal and signals close-required on
            // Dispatchers.Default. withContext returns only after the await, so the activity
            // finishes after both calls.
            withContext(Dispatchers.Default) {
                async {
                    userViewModel?.also {
                        it.updateAuthenticationRequired(false)
                        it.signalCloseRequired(true)
                    }
                }
            }.await()
            ActivityCompat.finishAfterTransition(this@UserActivity)
        }
    }

}
