/*
 * Drives app start on the splash screen: it asks Play in-app updates whether an update is
 * available, starts an immediate update flow if so, and otherwise, or once the flow returns, asks
 * BootViewModel to fetch the privacy acceptance. Each acceptance result from the observed LiveData
 * schedules loaderRunnable after 2,000 ms, and the runnable either opens language selection or
 * navigates to home or privacy acceptance. pendingBoot marks a boot in progress and survives
 * recreation through saved state. onPause, onStop and onSaveInstanceState cancel the posted
 * runnable, and onResume reposts it while the boot is still pending.
 */
package it.dorveto.rlgeoapp.presentation.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.UpdateException
import it.dorveto.rlgeoapp.extensions.navigateTo
import it.dorveto.rlgeoapp.extensions.openMarketPage
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.BootViewModel
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.home.HomeFragment
import it.dorveto.rlgeoapp.presentation.language.LanguageSelectionActivity
import it.dorveto.rlgeoapp.presentation.privacy.PrivacyAcceptanceFragment
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * Fragment to display "Splash" screen.
 */
class SplashFragment : Fragment(R.layout.fragment_splash), OnFailureListener {
    companion object {
        val TAG = SplashFragment::class.java.toString()

        /* Logging */
        private const val VERSION_CHECK_FAILED_MESSAGE = "Fail message"
        /**
         * onActivityResult compares against this code to tell the update flow's result apart from
         * any other result.
         */
        private const val APP_UPDATE_REQUEST_CODE = 1

        /* Delay before starting home page */
        private const val SPLASH_DURATION = 2_000L

        /* Pending */
        private const val PENDING_BOOT_KEY = "booting"

        /**
         * Creates a new instance of this class
         *
         * @return New instance of [SplashFragment]
         */
        @JvmStatic
        fun newInstance(): SplashFragment = SplashFragment()
    }

    /**
     * Keeps the most recent update dialog; each new dialog replaces the reference.
     */
    private var dialog: AlertDialog? = null

    private var bootViewModel: BootViewModel? = null

    /**
     * Stays false when fetching the acceptance fails, so an error leads to the privacy acceptance
     * screen.
     */
    private var privacyAccepted: Boolean = false

    /**
     * Bound to the main looper so loaderRunnable runs on the UI thread, where navigation and
     * launching activities happen.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by continueLoading and cleared once a destination is picked; onResume reads it to decide
     * whether to reschedule.
     */
    private var pendingBoot = AtomicBoolean(false)

    /**
     * Assigned in onCreate, because the launcher has to be registered before the fragment is
     * started.
     */
    private lateinit var languageSelectionLauncher: ActivityResultLauncher<Intent>

    /**
     * With no saved language the user goes through language selection first, and the destination
     * is picked when that activity returns.
     */
    private val loaderRunnable: Runnable = Runnable {
        val preferences =
            requireContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
        val savedLanguage = preferences.getString("Language", "")

        if (!savedLanguage.isNullOrEmpty()) loadAppropriateFragment() else {
            val intent = Intent(requireContext(), LanguageSelectionActivity::class.java)
            languageSelectionLauncher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result code is ignored: any return from language selection refreshes MainActivity's
        // language view, if an instance exists, and continues to the destination.
        languageSelectionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
                MainActivity.instance?.updateLangView()
                loadAppropriateFragment()
            }
    }

    private fun loadAppropriateFragment() {
        // Clearing the flag here stops onResume from scheduling the runnable again after
        // navigation.
        this.pendingBoot.set(false)
        if (this.privacyAccepted) {
            this.navigateTo(HomeFragment.newInstance(), HomeFragment.TAG)
        } else {
            this.navigateTo(
                PrivacyAcceptanceFragment.newInstance(),
                PrivacyAcceptanceFragment.TAG,
                withAnimation = false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.bootViewModel = getViewModel<BootViewModel>()

        // Without a saved bundle the boot is treated as not pending.
        this.pendingBoot.set(savedInstanceState?.getBoolean(PENDING_BOOT_KEY) ?: false)

        this.bootViewModel?.getPrivacyAcceptance()?.let { privacyAcceptance ->
            privacyAcceptance.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Error<*> -> {
                        Timber.tag(TAG).e(response.exception)

                        // Clearing earlier posts first means repeated emissions, such as a value
                        // redelivered after recreation, restart the 2,000 ms wait instead of
                        // queuing another run.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(
                            this.loaderRunnable,
                            SPLASH_DURATION
                        )
                    }

                    is Response.Success -> {
                        this.privacyAccepted = response.data
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(
                            this.loaderRunnable,
                            SPLASH_DURATION
                        )
                    }

                    is Response.Loading -> {}
                }
            }
        }

        // The update check runs on each view creation, and every path out of it ends in
        // continueLoading or a dialog.
        checkForUpdates()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK continues the boot, a cancel offers retry or exit, an in-app failure sends the
        // user to the store page, and any other code is logged before continuing.
        if (APP_UPDATE_REQUEST_CODE == requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> continueLoading()

                // Retrying starts the update check again; declining finishes the activity, so the
                // app does not go on without the update.
                Activity.RESULT_CANCELED -> this.dialog = this.activity?.showErrorDialog(
                    title = R.string.update_canceled_title,
                    message = R.string.update_canceled_message,
                    positiveButtonText = R.string.update_button,
                    negativeButtonText = R.string.cancel_button,
                    positiveAction = { _, _ -> checkForUpdates() },
                    negativeAction = { _, _ ->
                        this.activity?.let { ActivityCompat.finishAfterTransition(it) }
                    }
                )

                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> this.activity?.apply {
                    // Inside apply the receiver is the activity, so the label is needed to assign
                    // the fragment's dialog field, while openMarketPage and
                    // finishAfterTransition(this) act on the activity.
                    this@SplashFragment.dialog = showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.update_failed_title,
                        R.string.update_failed_message,
                        buttonText = R.string.ok_button,
                        callback = { _, _ ->
                            openMarketPage()
                            ActivityCompat.finishAfterTransition(this)
                        }
                    )
                }

                else -> {
                    Timber.tag(TAG)
                        .e(UpdateException("Unrecognized in-app update result code: $resultCode"))
                    continueLoading()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()

        // Resume a boot that was interrupted before the splash delay elapsed
        if (this.pendingBoot.get()) {
            // This posts a fresh full 2,000 ms delay rather than whatever remained before the
            // pause.
            handler.postDelayed(loaderRunnable, SPLASH_DURATION)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(PENDING_BOOT_KEY, this.pendingBoot.get())
        // The runnable is cancelled here so it cannot run after state is saved, when navigation
        // would no longer be allowed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()

        // The runnable is cancelled while the screen is not in the foreground; onResume
        // reschedules it if the boot is pending.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()

        handler.removeCallbacksAndMessages(null)
    }

    private fun checkForUpdates() {
        // Without an activity the check is skipped and loading continues straight away.
        val appUpdateManager = this.activity?.let { AppUpdateManagerFactory.create(it.baseContext) }
        if (appUpdateManager != null) {
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                Timber.tag(TAG).d("In-App update check successful: %d", appUpdateInfo.updateAvailability())

                // Only UPDATE_AVAILABLE starts the flow; any other availability continues loading.
                // The IMMEDIATE flow reports back through onActivityResult with
                // APP_UPDATE_REQUEST_CODE.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this::startIntentSenderForResult,
                            APP_UPDATE_REQUEST_CODE
                        )
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e)

                        // Update flow failed, start the app anyway
                        continueLoading()
                    }
                } else {
                    continueLoading()
                }
            }
            // The fragment itself handles failures, through onFailure.
            appUpdateInfoTask.addOnFailureListener(this)
        } else {
            continueLoading()
        }
    }

    override fun onFailure(exception: Exception) {
        val e = UpdateException("In-App update check failed")
        // The cause's message is attached under the VERSION_CHECK_FAILED_MESSAGE key, so it stays
        // visible in the logged UpdateException.
        e.additionalData = hashMapOf(VERSION_CHECK_FAILED_MESSAGE to exception.message)
        Timber.tag(TAG).e(e)

        // Update check failed, start the app anyway
        continueLoading()
    }

    /**
     * Marks the boot as pending and requests the acceptance; the answer arrives through the
     * LiveData observed in onViewCreated. If bootViewModel is still null, no fetch is made.
     */
    fun continueLoading() {
        this.pendingBoot.set(true)
        this.bootViewModel?.fetchPrivacyAcceptance()
    }
}
