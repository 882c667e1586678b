/*
 * Shows one of several map screens, chosen by the HomeMenuItem that arrives in the launching
 * Intent, and takes part in the protected-session flow of its base class. onCreate reads the item,
 * sets the toolbar, puts the matching map fragment in the host container and starts the flow
 * observers. The observers copy UserViewModel flow values into the base class flags, which
 * startUserConfirmation then reads. That method reloads the token, forces a logout with an
 * expired-session dialog, or asks to close and opens SessionExpiredActivity. Every call on
 * userViewModel is null-safe, so while it is null none of these steps do anything.
 */
package it.dorveto.rlgeoapp.presentation.maps

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.databinding.ActivityMapBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.maps.breast.BreastCentersFragment
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import it.dorveto.rlgeoapp.presentation.maps.drivein.DriveInFragment
import it.dorveto.rlgeoapp.presentation.maps.drugstore.DrugStoreFragment
import it.dorveto.rlgeoapp.presentation.maps.emergencyhospital.EmergencyHospitalFragment
import it.dorveto.rlgeoapp.presentation.maps.emergencymedical.EmergencyMedicalServicesFragment
import it.dorveto.rlgeoapp.presentation.maps.healthcard.HealthCardCentersFragment
import it.dorveto.rlgeoapp.presentation.maps.healthhouse.HealthHousesFragment
import it.dorveto.rlgeoapp.presentation.maps.pediatric.PediatricCareCentersFragment
import it.dorveto.rlgeoapp.presentation.maps.primarycare.PrimaryCareCentersFragment
import it.dorveto.rlgeoapp.presentation.maps.vaccination.ordinary.OrdinaryVaccinationCentersFragment
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapActivity : BaseProtectedNestedActivity() {

    /**
     * Nullable so that onDestroy can drop the reference to the inflated view hierarchy.
     */
    private var binding: ActivityMapBinding? = null

    /**
     * Picks the map: its action chooses the fragment and its title sets the toolbar title.
     */
    private var homeMenuItem: HomeMenuItem? = null

    /**
     * Source of the session flows and session operations used below. It starts as null, and every
     * use goes through a safe call.
     */
    internal var userViewModel: UserViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Intent extra wins, and the saved bundle is read only when the extra is missing. Both
        // keys hold the same string, "map_type".
        homeMenuItem = intent.getParcelableExtra(Companion.MAP_TYPE_EXTRA_KEY) ?: savedInstanceState?.getParcelable(
            Companion.MAP_TYPE_BUNDLE_KEY)

        binding = ActivityMapBinding.inflate(layoutInflater).apply {
            setContentView(root)

            setSupportActionBar(topBar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                // If the localized title is missing, the title becomes an empty string. If
                // homeMenuItem is null, the title is left unchanged.
                homeMenuItem?.let { title = it.title?.localizedText ?: "" }
            }
            // The activity itself is passed as the navigation click listener, through the listener
            // type it inherits.
            topBar.setNavigationOnClickListener(this@MapActivity)

            // start displayed fragment
            when (homeMenuItem?.action) {
                // Each map type replaces the host container with a new fragment instance
                // registered under that fragment's TAG. A null or unlisted action falls into the
                // empty else branch and adds no fragment. The block runs on every onCreate,
                // including recreation.
                HomeMenuItemType.MAP_DRIVE_IN             -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        DriveInFragment.newInstance(), DriveInFragment.TAG).commit()
                HomeMenuItemType.MAP_BREAST_CENTER        -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        BreastCentersFragment.newInstance(), BreastCentersFragment.TAG).commit()
                HomeMenuItemType.MAP_PEDIATRIC_CARE_CENTER -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        PediatricCareCentersFragment.newInstance(),
                        PediatricCareCentersFragment.TAG).commit()
                HomeMenuItemType.MAP_PRIMARY_CARE_CENTER  -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        PrimaryCareCentersFragment.newInstance(),
                        PrimaryCareCentersFragment.TAG).commit()
                HomeMenuItemType.MAP_ORDINARY_VACCINATION_CENTER -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        OrdinaryVaccinationCentersFragment.newInstance(),
                        OrdinaryVaccinationCentersFragment.TAG).commit()
                HomeMenuItemType.MAP_HEALTH_HOUSE         -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        HealthHousesFragment.newInstance(), HealthHousesFragment.TAG).commit()
                HomeMenuItemType.MAP_EMERGENCY_MEDICAL_SERVICE -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        EmergencyMedicalServicesFragment.newInstance(),
                        EmergencyMedicalServicesFragment.TAG).commit()
                HomeMenuItemType.MAP_HEALTH_CARD_CENTER   -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        HealthCardCentersFragment.newInstance(),
                        HealthCardCentersFragment.TAG).commit()
                HomeMenuItemType.MAP_DRUG_STORE           -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        DrugStoreFragment.newInstance(), DrugStoreFragment.TAG).commit()
                HomeMenuItemType.MAP_EMERGENCY_HOSPITAL   -> supportFragmentManager.beginTransaction()
                    .replace(navHostFragment.id,
                        EmergencyHospitalFragment.newInstance(),
                        EmergencyHospitalFragment.TAG).commit()
                else                                      -> {
                }
            }
        }

        // FLOWS OBSERVERS
        addCloseRequiredObserver()
        // Both observers use launchWhenStarted, so collection pauses while the activity is below
        // STARTED and resumes when it starts again.
        addAuthenticationRequiredObserver()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The item is saved only when present. After recreation, the Intent extra is still read
        // before this bundle value.
        homeMenuItem?.also { outState.putParcelable(Companion.MAP_TYPE_BUNDLE_KEY, it) }
    }

    @Deprecated("This method has been deprecated in favor of using the\n" +
            "      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n" +
            "      The OnBackPressedDispatcher controls how back button events are dispatched\n" +
            "      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        // The first visible fragment gets the back press. A MapFragment handles it through its own
        // canGoBack and goBack history, and only when that history is empty does the default back
        // behaviour run. Any other fragment, or none, goes straight to the default.
        when (val fragment = supportFragmentManager.fragments.firstOrNull { it.isVisible }) {
            is MapFragment -> if (fragment.canGoBack()) fragment.goBack() else super.onBackPressed()
            else           -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so that no binding reference outlives the views.
        binding = null
        super.onDestroy()
    }

    override fun addCloseRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            // Each emitted value is written into the base class flag. The elvis return only
            // happens when userViewModel or the flow is null, because then the whole safe-call
            // chain evaluates to null.
            userViewModel?.closeRequiredFlow?.collect { closeRequiredFlag.set(it) } ?: return@launchWhenStarted
        }
    }

    override fun addForcedLogoutObserver() {
        lifecycleScope.launchWhenStarted {
            userViewModel?.forcedLogoutFlow?.collect { forcedLogoutFlag.set(it) } ?: return@launchWhenStarted
        }
    }

    override fun addAuthenticationRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            // Works like the close observer, but writes into authenticationRequiredFlag.
            userViewModel?.authenticationRequiredFlow?.collect { authenticationRequiredFlag.set(it) }
                ?: return@launchWhenStarted
        }
    }

    /**
     * Runs once the activity is resumed and has three outcomes: a valid session reloads the token,
     * an expired session forces a logout, and a missing token closes the screen.
     */
    override fun startUserConfirmation() {
        lifecycleScope.launchWhenResumed {
            // user has a token
            if (userViewModel?.hasUserToken() == true) {
                // valid session: reload the user token
                if (userViewModel?.isSessionValid() == true) {
                    // If the reload fails, onErrorAction asks for a close and finishes the
                    // activity.
                    reloadUserToken { onErrorAction() }
                } else {
                    // Expired session: the forced logout is signalled and the
                    // authentication-required flag is cleared before the dialog appears. The
                    // dialog's button finishes the activity.
                    userViewModel?.apply {
                        signalForcedLogout(true)
                        updateAuthenticationRequired(false)
                    }
                    showSessionExpiredDialog { _: DialogInterface, _: Int ->
                        ActivityCompat.finishAfterTransition(this@MapActivity)
                    }
                }
            } else {
                // no token: unless already closing, request close and show the session expired screen
                if (!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
                    // This update runs in its own coroutine, which the outer block does not wait
                    // for. So startActivity and finishAfterTransition can run before the view
                    // model calls complete.
                    lifecycleScope.launch {
                        withContext(Dispatchers.Default) {
                            async {
                                userViewModel?.apply {
                                    updateAuthenticationRequired(false)
                                    signalCloseRequired(true)
                                }
                            }
                        }.await()
                    }
                    startActivity(SessionExpiredActivity.newIntent(this@MapActivity))
                }
                // Runs in every no-token case, including when a close or a forced logout is
                // already flagged.
                ActivityCompat.finishAfterTransition(this@MapActivity)
            }
        }
    }

    /**
     * BiometricHelper.clearKeys sits inside the apply block, so the keys are cleared only when
     * userViewModel is non-null.
     */
    override fun wipeData() {
        userViewModel?.apply {
            clearSavedAuthState()
            BiometricHelper.clearKeys()
        }
    }

    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
        // Uses the cipher from the biometric result when there is one, and only in that case
        // clears the authentication flag. Otherwise it falls back to a decryption cipher from
        // BiometricHelper.
        authenticationResult.cryptoObject?.cipher?.let { cipher ->
            userViewModel?.reloadSavedAuthState(cipher)
            // If userViewModel is null, this let block returns null, so the elvis fallback below
            // also runs, and its own view-model call is then skipped too.
            userViewModel?.updateAuthenticationRequired(false)
        } ?: BiometricHelper.getDecryptionCipher(this)?.let { userViewModel?.reloadSavedAuthState(it) }
    }

    /**
     * Unlike the no-token path, this coroutine awaits the view model updates before finishing. The
     * close request is therefore issued before finishAfterTransition runs.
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
            ActivityCompat.finishAfterTransition(this@MapActivity)
        }
    }

    companion object {

        private const val MAP_TYPE_EXTRA_KEY = "map_type"
        /**
         * Shares its value with the extra key, so the Intent and the saved state both use
         * "map_type".
         */
        private const val MAP_TYPE_BUNDLE_KEY = "map_type"

        private val TAG: String = MapActivity::class.java.toString()

        @JvmStatic
        fun newIntent(context: Context, homeMenuItem: HomeMenuItem): Intent {
            return Intent(context, MapActivity::class.java).apply {
                putExtra(MAP_TYPE_EXTRA_KEY, homeMenuItem)
            }
        }

    }

}
