/*
 * Hosts a three-step patient status flow in one fragment container: a privacy screen, a QR scanner
 * and the patient data, each added with a back stack entry named by its fragment's TAG. The title
 * comes from saved state or the launch intent and is passed to the privacy screen. Observers copy
 * view model flows into closeRequiredFlag, forcedLogoutFlag and authenticationRequiredFlag.
 * startUserConfirmation uses the token and session state to choose between reloading the token,
 * forcing a logout with a dialog, or closing and opening SessionExpiredActivity. The refresh menu
 * item appears only after toggleRefreshButton(true) and forwards to the data fragment.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.ActivityEmergencyHospitalPatientStatusBinding
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EmergencyHospitalPatientStatusActivity : BaseProtectedNestedActivity() {

  var emergencyHospitalPatientStatusViewModel: EmergencyHospitalPatientStatusViewModel? = null

  private var binding: ActivityEmergencyHospitalPatientStatusBinding? = null

  private var showRefreshButton = false

  private var title: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Saved state wins over the intent extra, so a recreated activity keeps the title it was first
    // given.
    title = savedInstanceState?.getString(TITLE_BUNDLE_KEY) ?: intent?.getStringExtra(TITLE_EXTRA_KEY)
    emergencyHospitalPatientStatusViewModel = getViewModel<EmergencyHospitalPatientStatusViewModel>()
    val binding = ActivityEmergencyHospitalPatientStatusBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.topBar)
    binding.topBar.setNavigationOnClickListener(this)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }
    this.binding = binding
    addCloseRequiredObserver()
    addAuthenticationRequiredObserver()
    // On recreation the fragment manager restores the existing back stack, so adding the privacy
    // fragment again would push a duplicate entry.
    if(null == savedInstanceState) {
      this.binding?.let {
        supportFragmentManager.beginTransaction()
          .replace(it.navHostFragment.id, EHPatientStatusPrivacyFragment.newInstance(title), EHPatientStatusPrivacyFragment.TAG)
          .addToBackStack(EHPatientStatusPrivacyFragment.TAG)
          .commit()
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Clearing the menu when the flag is false removes the refresh item after
    // invalidateOptionsMenu rebuilds the menu.
    if(showRefreshButton) {
      menuInflater.inflate(R.menu.emergency_hospital_patient_status_menu, menu)
    } else menu?.clear()
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if(item.itemId == R.id.patient_status_refresh) {
      (supportFragmentManager.findFragmentById(R.id.navHostFragment) as? EHPatientStatusDataFragment)?.refresh()
      true
    } else super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    val fragmentCount = supportFragmentManager.backStackEntryCount
    // Example: with stack [privacy, scanner, data] the count is 3, index 1 is the scanner, and the
    // pop below returns to privacy.
    val previousEntry = if(fragmentCount > 1) {
      supportFragmentManager.getBackStackEntryAt(fragmentCount - 2).name
    } else null
    when {
      // With only the privacy entry left, popping would leave the container empty, so the activity
      // finishes instead.
      1 == fragmentCount -> {
        ActivityCompat.finishAfterTransition(this)
      }
      // Leaving the screen after the scanner goes back to the privacy screen
      EHPatientStatusScannerFragment.TAG == previousEntry -> {
        // Flag 0 makes the pop exclusive: the scanner and data entries are removed and the privacy
        // entry stays on top.
        supportFragmentManager.popBackStack(EHPatientStatusPrivacyFragment.TAG, 0)
      }
      else -> super.onBackPressed()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    title?.also { outState.putString(TITLE_BUNDLE_KEY, it) }
  }

  override fun onDestroy() {
    // showQRCodeScanner and showPatientStatus check binding for null, so they do nothing after
    // this point.
    binding = null
    super.onDestroy()
  }

  override fun addCloseRequiredObserver() {
    // launchWhenStarted suspends collection while the activity is below STARTED.
    lifecycleScope.launchWhenStarted {
      emergencyHospitalPatientStatusViewModel?.closeRequiredFlow?.collect { closeRequiredFlag.set(it) }
    }
  }

  override fun addForcedLogoutObserver() {
    lifecycleScope.launchWhenStarted {
      emergencyHospitalPatientStatusViewModel?.forcedLogoutFlow?.collect { forcedLogoutFlag.set(it) }
    }
  }

  override fun addAuthenticationRequiredObserver() {
    lifecycleScope.launchWhenStarted {
      emergencyHospitalPatientStatusViewModel?.authenticationRequiredFlow?.collect {
        authenticationRequiredFlag.set(it)
      }
    }
  }

  override fun startUserConfirmation() {
    lifecycleScope.launchWhenResumed {
      // A stored token with a valid session reloads it; a stored token with an expired session
      // forces a logout; no token closes the screen.
      if(emergencyHospitalPatientStatusViewModel?.hasUserToken() == true) {
        if(emergencyHospitalPatientStatusViewModel?.isSessionValid() == true) {
          reloadUserToken { onErrorAction() }
        } else {
          emergencyHospitalPatientStatusViewModel?.apply {
            signalForcedLogout(true)
            updateAuthenticationRequired(false)
          }
          showSessionExpiredDialog { _, _ ->
            ActivityCompat.finishAfterTransition(this@EmergencyHospitalPatientStatusActivity)
          }
        }
      } else {
        // If a close or logout has already been signalled, the signal and SessionExpiredActivity
        // are skipped, but the activity still finishes.
        if(!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
          // This coroutine runs on its own, so startActivity and the finish below do not wait for
          // the view model updates.
          lifecycleScope.launch {
            withContext(Dispatchers.Default) {
              async {
                emergencyHospitalPatientStatusViewModel?.apply {
                  updateAuthenticationRequired(false)
                  signalCloseRequired(true)
                }
              }
            }.await()
          }
          startActivity(SessionExpiredActivity.newIntent(this@EmergencyHospitalPatientStatusActivity))
        }
        ActivityCompat.finishAfterTransition(this@EmergencyHospitalPatientStatusActivity)
      }
    }
  }

  override fun wipeData() {
    emergencyHospitalPatientStatusViewModel?.apply {
      clearSavedAuthState()
      BiometricHelper.clearKeys()
    }
  }

  override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
    // Prefers the cipher from the biometric result and clears the authentication requirement.
    // Without one, it falls back to BiometricHelper's decryption cipher and leaves
    // authenticationRequired unchanged.
    authenticationResult.cryptoObject?.cipher?.let {
      emergencyHospitalPatientStatusViewModel?.reloadSavedAuthState(it)
      emergencyHospitalPatientStatusViewModel?.updateAuthenticationRequired(false)
    } ?: BiometricHelper.getDecryptionCipher(this)?.let {
      emergencyHospitalPatientStatusViewModel?.reloadSavedAuthState(it)
    }
  }

  fun showQRCodeScanner() {
    binding?.let {
      supportFragmentManager.beginTransaction()
        .replace(it.navHostFragment.id, EHPatientStatusScannerFragment.newInstance(), EHPatientStatusScannerFragment.TAG)
        .addToBackStack(EHPatientStatusScannerFragment.TAG)
        .commit()
    }
  }

  fun showPatientStatus() {
    binding?.let {
      supportFragmentManager.beginTransaction()
        .replace(it.navHostFragment.id, EHPatientStatusDataFragment.newInstance(), EHPatientStatusDataFragment.TAG)
        .addToBackStack(EHPatientStatusDataFragment.TAG)
        .commit()
    }
  }

  fun toggleRefreshButton(show: Boolean) {
    // invalidateOptionsMenu makes onCreateOptionsMenu run again and read the new value.
    showRefreshButton = show
    invalidateOptionsMenu()
  }

  fun onErrorAction() {
    // Unlike startUserConfirmation, this awaits the view model updates before it finishes the
    // activity.
    lifecycleScope.launch {
      withContext(Dispatchers.Default) {
        async {
          emergencyHospitalPatientStatusViewModel?.apply {
            updateAuthenticationRequired(false)
            signalCloseRequired(true)
          }
        }
      }.await()
      ActivityCompat.finishAfterTransition(this@EmergencyHospitalPatientStatusActivity)
    }
  }

  companion object {

    private const val TITLE_BUNDLE_KEY = "title"
    private const val TITLE_EXTRA_KEY = "title"

    /**
     * Use this to start the screen, so the title lands under the key onCreate reads.
     */
    fun newIntent(context: Context, title: String) =
      Intent(context, EmergencyHospitalPatientStatusActivity::class.java).apply {
        putExtra(TITLE_EXTRA_KEY, title)
      }
  }
}
