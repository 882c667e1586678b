/*
 * Shows the notification list only while the user view model reports an authorized user, reacting
 * to each change in its user flow. Gaining authorization installs the list fragment; a first
 * unauthorized value opens login; losing authorization may open the session-expired screen and
 * closes this screen. Three other view model flows are copied into the base class's atomic flags,
 * which the user-flow handler and startUserConfirmation read to decide whether to ask the user or
 * just close.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.databinding.ActivityNotificationsListBinding
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.login.LoginActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NotificationsListActivity : BaseProtectedNestedActivity() {

	private var binding: ActivityNotificationsListBinding? = null
	private var userViewModel: UserViewModel? = null

	/**
	 * Last authorization value acted on; null means none seen yet, so the first emission always
	 * counts as a change.
	 */
	private var wasAuthorized: Boolean? = null

	companion object {
		private val TAG = NotificationsListActivity::class.toString()
		private const val AUTH_STATE_FLAG_KEY = "auth_state"

		fun newIntent(context: Context): Intent {
			return Intent(context, NotificationsListActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		userViewModel = getViewModel()
		binding = ActivityNotificationsListBinding.inflate(layoutInflater)
		setContentView(binding!!.root)

		// Null when there is no bundle or it lacks the key, so a fresh start treats the first
		// emission as new.
		wasAuthorized = if (savedInstanceState != null && savedInstanceState.containsKey(AUTH_STATE_FLAG_KEY)) {
			savedInstanceState.getBoolean(AUTH_STATE_FLAG_KEY)
		} else null

		// Collection pauses whenever the activity is not resumed.
		lifecycleScope.launchWhenResumed {
			progress?.show()

			val userFlow = userViewModel?.userFlow ?: return@launchWhenResumed
			userFlow.collect { userFlowResult ->
				if (wasAuthorized != userFlowResult.isAuthorized) {
					if (wasAuthorized != userFlowResult.isAuthorized && userFlowResult.isAuthorized) {
						// If authorized, instantiate the listing fragment
						binding?.let {
							supportFragmentManager.beginTransaction()
								.replace(it.navHostFragment.id, NotificationsListFragment.newInstance(), NotificationsListFragment.TAG)
								.commit()
						}
					} else if (wasAuthorized == null) {
						// Reached only when wasAuthorized is null and the value is false, since a
						// true value takes the first branch; this screen stays open behind login.
						startActivity(LoginActivity.newIntent(this@NotificationsListActivity))
					} else if (wasAuthorized != userFlowResult.isAuthorized && !userFlowResult.isAuthorized) {
						// Do not request session expired user confirmation while
						// authentication is required
						if (!authenticationRequiredFlag.get()) {
							// If not closing and not forced logout, ask the user
							// confirmation if he expects to be logged in
							if (!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
								startActivity(SessionExpiredActivity.newIntent(this@NotificationsListActivity))
							}
							// With authentication required, nothing here runs, yet wasAuthorized
							// still becomes false, so a later true emission reinstalls the
							// fragment.
							ActivityCompat.finishAfterTransition(this@NotificationsListActivity)
						}
					} else if (wasAuthorized == false) {
						ActivityCompat.finishAfterTransition(this@NotificationsListActivity)
					}
					// Stored after the branches so the next emission is compared with this one.
					wasAuthorized = userFlowResult.isAuthorized
				}
				progress?.dismiss()
			}
		}

		addCloseRequiredObserver()
		addForcedLogoutObserver()
		addAuthenticationRequiredObserver()
	}

	override fun onDestroy() {
		// Cleared so the destroyed view is not held; the collector reaches it only through
		// binding?.let.
		binding = null
		super.onDestroy()
	}

	override fun addCloseRequiredObserver() {
		// Runs only while started, so a flag keeps its last value while stopped.
		lifecycleScope.launchWhenStarted {
			val closeRequiredFlow = userViewModel?.closeRequiredFlow ?: return@launchWhenStarted
			closeRequiredFlow.collect { flowResult ->
				closeRequiredFlag.set(flowResult)
			}
		}
	}

	override fun addAuthenticationRequiredObserver() {
		lifecycleScope.launchWhenStarted {
			val authRequiredFlow = userViewModel?.authenticationRequiredFlow ?: return@launchWhenStarted
			authRequiredFlow.collect { authRequiredResult ->
				authenticationRequiredFlag.set(authRequiredResult)
			}
		}
	}

	override fun addForcedLogoutObserver() {
		lifecycleScope.launchWhenStarted {
			val forcedLogoutFlow = userViewModel?.forcedLogoutFlow ?: return@launchWhenStarted
			forcedLogoutFlow.collect { forcedLogoutResult ->
				forcedLogoutFlag.set(forcedLogoutResult)
			}
		}
	}

	override fun startUserConfirmation() {
		lifecycleScope.launchWhenResumed {
			// A valid session reloads the token, and any error clears authentication required and
			// closes; an invalid one forces logout and finishes when the dialog is answered.
			if (userViewModel?.hasUserToken() == true) {
				if (userViewModel?.isSessionValid() == true) {
					reloadUserToken {onErrorAction()}
				} else {
					userViewModel?.signalForcedLogout(true)
					userViewModel?.updateAuthenticationRequired(false)
					showSessionExpiredDialog { _, _ ->
						ActivityCompat.finishAfterTransition(this@NotificationsListActivity)
					}
				}
			} else {
				if (!closeRequiredFlag.get()) {
					// This coroutine is not joined, so the session-expired screen starts and this
					// screen finishes without waiting for both updates.
					lifecycleScope.launch {
						withContext(Dispatchers.Default) {
							async {
								userViewModel?.updateAuthenticationRequired(false)
								userViewModel?.signalForcedLogout(true)
							}
						}.await()
					}
					startActivity(SessionExpiredActivity.newIntent(this@NotificationsListActivity))
				}
				ActivityCompat.finishAfterTransition(this@NotificationsListActivity)
			}
		}
	}

	override fun wipeData() {
		// Keys are cleared only when the view model exists.
		userViewModel?.let {
			it.clearSavedAuthState()
			BiometricHelper.clearKeys()
		}
	}

	override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
		val cryptoCipher = authenticationResult.cryptoObject?.cipher
		val userViewModelReference = userViewModel
		// Only the cipher from the biometric result also clears authentication required; the
		// fallback leaves it set.
		if (cryptoCipher != null && userViewModelReference != null) {
			userViewModelReference.reloadSavedAuthState(cryptoCipher)
			userViewModelReference.updateAuthenticationRequired(false)
		} else {
			// Returns silently when no decryption cipher can be made.
			val cipher = BiometricHelper.getDecryptionCipher(this) ?: return
			userViewModel?.reloadSavedAuthState(cipher)
		}
	}

	private fun onErrorAction() {
		lifecycleScope.launch {
			withContext(Dispatchers.Default) {
				// Awaited, so both updates finish before the screen closes.
				async {
					userViewModel?.updateAuthenticationRequired(false)
					userViewModel?.signalCloseRequired(true)
				}
			}.await()

			ActivityCompat.finishAfterTransition(this@NotificationsListActivity)
		}
	}

}
