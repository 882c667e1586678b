/*
 * An Android activity that runs a three-step wizard for checking a vaccine certificate: an intro
 * step, a QR scan step opened by startScan, and a PDF step opened when the view model's
 * certificateResponse delivers a success. It copies the view model's close, forced-logout and
 * authentication flows into flags from BaseProtectedNestedActivity, and its startUserConfirmation
 * override reads those flags to decide how the screen ends. Biometric reauthentication reloads the
 * saved auth state with a cipher taken from the prompt result or from BiometricHelper. The view
 * model is fetched at the start of onCreate, before anything reads it, because every later step
 * goes through it.
 */
package it.dorveto.rlgeoapp.presentation.certificates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.databinding.ActivityCovidVaccineCertificateCheckBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.extensions.navigateWizardTo
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CovidVaccineCertificateCheckActivity : BaseProtectedNestedActivity() {

    companion object {
        private val TAG = CovidVaccineCertificateCheckActivity::class.java.toString()

        @JvmStatic
        fun newIntent(context: Context) = Intent(context, CovidVaccineCertificateCheckActivity::class.java)
    }

    /**
     * Set to null in onDestroy, so every use goes through binding?.let and does nothing once the
     * activity is destroyed.
     */
    private var binding: ActivityCovidVaccineCertificateCheckBinding? = null

    internal var covidVaccineCertificateViewModel: CovidVaccineCertificateViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        covidVaccineCertificateViewModel = getViewModel()
        // Reset only on a fresh launch, so a recreated activity keeps the view model's current
        // state.
        if (savedInstanceState == null) covidVaccineCertificateViewModel?.reset()

        val binding = ActivityCovidVaccineCertificateCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.topBar)
        binding.topBar.setNavigationOnClickListener(this)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        // Done only on first creation because the fragment manager restores the back stack after
        // recreation, and a second replace would add a duplicate intro entry.
        if (savedInstanceState == null) with(supportFragmentManager) {
            beginTransaction()
                    .replace(binding.navHostFragment.id, CovidVaccineCertificateIntroFragment.newInstance(), CovidVaccineCertificateIntroFragment.TAG)
                    .addToBackStack(CovidVaccineCertificateIntroFragment.TAG)
                    .commit()
        }

        this.binding = binding

        registerObservers()

        addCloseRequiredObserver()
        addAuthenticationRequiredObserver()
    }

    /**
     * Worked cases: with a stack of intro, scan, pdf (count 3), the previous entry is the scan, so
     * back pops to intro; with only intro (count 1), the activity finishes instead of popping to
     * an empty container; with intro, scan (count 2), the default handling pops the scan step.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        val previousFragmentEntry = if (count > 1) supportFragmentManager.getBackStackEntryAt(count - 2).name else null
        val currentFragmentEntry = if (count > 0) supportFragmentManager.getBackStackEntryAt(count - 1).name else null

        if (1 == count) {
            ActivityCompat.finishAfterTransition(this)
        } else if (CovidVaccineQRCodeScanFragment.TAG == previousFragmentEntry
                || CovidVaccineCertificatePdfFragment.TAG == currentFragmentEntry) {
            // back from the steps after the scan returns to the intro step
            supportFragmentManager.popBackStack(CovidVaccineCertificateIntroFragment.TAG, 0)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun addCloseRequiredObserver() {
        // Collection pauses while the activity is below STARTED, so the flag only updates while
        // the screen is visible or resumes.
        lifecycleScope.launchWhenStarted {
            covidVaccineCertificateViewModel?.closeRequiredFlow?.collect {
                closeRequiredFlag.set(it)
            }
        }
    }

    override fun addForcedLogoutObserver() {
        lifecycleScope.launchWhenStarted {
            covidVaccineCertificateViewModel?.forcedLogoutFlow?.collect {
                forcedLogoutFlag.set(it)
            }
        }
    }

    override fun addAuthenticationRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            covidVaccineCertificateViewModel?.authenticationRequiredFlow?.collect {
                authenticationRequiredFlag.set(it)
            }
        }
    }

    fun startScan() {
        binding?.let {
            navigateWizardTo(CovidVaccineQRCodeScanFragment.newInstance(), CovidVaccineQRCodeScanFragment.TAG, it.navHostFragment.id)
        }
    }

    private fun registerObservers() {
        covidVaccineCertificateViewModel?.certificateResponse?.observe(this) {
            // Only a success moves the wizard forward, unless the PDF step is already shown (a
            // recreated activity gets the last success again); any other response leaves the
            // current step in place.
            if (it is Response.Success<*> && supportFragmentManager.findFragmentByTag(CovidVaccineCertificatePdfFragment.TAG) == null) {
                binding?.let { binding ->
                    navigateWizardTo(CovidVaccineCertificatePdfFragment.newInstance(), CovidVaccineCertificatePdfFragment.TAG, binding.navHostFragment.id)
                }
            }
        }
    }

    /**
     * Four outcomes: a token and a valid session reload the token, with onErrorAction on failure;
     * a token with an expired session signals forced logout and finishes when the dialog is
     * dismissed; no token and neither flag set opens the session-expired screen; otherwise the
     * activity just finishes.
     */
    override fun startUserConfirmation() {
        lifecycleScope.launchWhenResumed {
            if (covidVaccineCertificateViewModel != null && covidVaccineCertificateViewModel!!.hasUserToken()) {
                if (covidVaccineCertificateViewModel != null && covidVaccineCertificateViewModel!!.isSessionValid()) {
                    reloadUserToken {
                        onErrorAction()
                    }
                } else {
                    covidVaccineCertificateViewModel?.run {
                        signalForcedLogout(true)
                        updateAuthenticationRequired(false)
                    }
                    showSessionExpiredDialog { _, _ ->
                        ActivityCompat.finishAfterTransition(this@CovidVaccineCertificateCheckActivity)
                    }
                }
            } else if (!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
                // This coroutine runs on its own, so startActivity and finish below do not wait
                // for the close signal to be sent.
                lifecycleScope.launch {
                    withContext(Dispatchers.Default) {
                        async {
                            return@async covidVaccineCertificateViewModel?.apply {
                                updateAuthenticationRequired(false)
                                signalCloseRequired(true)
                            }
                        }
                    }.await()
                }
                startActivity(SessionExpiredActivity.newIntent(this@CovidVaccineCertificateCheckActivity))
                ActivityCompat.finishAfterTransition(this@CovidVaccineCertificateCheckActivity)
            } else {
                ActivityCompat.finishAfterTransition(this@CovidVaccineCertificateCheckActivity)
            }
        }
    }

    /**
     * Clears nothing if the view model was never obtained.
     */
    override fun wipeData() {
        covidVaccineCertificateViewModel?.let { covidVaccineCertificateViewModel ->
            covidVaccineCertificateViewModel.clearSavedAuthState()
            BiometricHelper.clearKeys()
        }
    }

    /**
     * Worked case: when the prompt result carries a cipher and the view model exists, the state is
     * reloaded and authentication-required is cleared. When there is no cipher, or the view model
     * is null and run yields null, the elvis branch reloads with the BiometricHelper cipher
     * without clearing the flag. The result is null when that helper returns no cipher.
     */
    @Throws(SessionDecodeException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult): Unit? =
        with(authenticationResult.cryptoObject?.cipher) {
            this?.let { cipher ->
                covidVaccineCertificateViewModel?.run {
                    reloadSavedAuthState(cipher)
                    updateAuthenticationRequired(false)
                }
            } ?: BiometricHelper.getDecryptionCipher(this@CovidVaccineCertificateCheckActivity)?.let { cipher ->
                covidVaccineCertificateViewModel?.reloadSavedAuthState(cipher)
            }
        }

    /**
     * Unlike the no-token branch of startUserConfirmation, this waits for the signals to be sent
     * on Dispatchers.Default before finishing the activity.
     */
    internal fun onErrorAction() {
        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                async {
                    return@async covidVaccineCertificateViewModel?.apply {
                        updateAuthenticationRequired(false)
                        signalCloseRequired(true)
                    }
                }
            }.await()
            ActivityCompat.finishAfterTransition(this@CovidVaccineCertificateCheckActivity)
        }
    }
}
