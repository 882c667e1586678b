/*
 * Turns a selected home menu item into navigation and restores a saved login through biometric
 * unlock, as a base for the home-area screens. Subclasses get the view model in onViewCreated and
 * a language-selection launcher registered in onCreate. openAppItem switches on the item's action
 * to start an activity, open a browser, or replace the fragment in navHostFragment with a named
 * back-stack entry. Session restore runs through checkSavedSession, reloadUserToken,
 * showBiometricPrompt and launchBiometricPrompt; on success the prompt's result is handed to
 * reloadAfterBiometric. Failures along that chain clear the saved auth state and keys or show an
 * error dialog, which is kept in the shared dialog field.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.extensions.AUTHENTICATION_ERROR_DELAY
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.openInternalBrowser
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.share
import it.dorveto.rlgeoapp.extensions.startCall
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInActivity
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineActivity
import it.dorveto.rlgeoapp.presentation.booking_nuovo.BookingNuovoInizio
import it.dorveto.rlgeoapp.presentation.certificates.CovidVaccineCertificateCheckActivity
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.contatti_utili.ContattiUtiliFragment
import it.dorveto.rlgeoapp.presentation.controllo_flusso.ControlloFlussoFragment
import it.dorveto.rlgeoapp.presentation.emergency.EHPatientStatusNuovo.EHPSPrivacy
import it.dorveto.rlgeoapp.presentation.giubileo.GiubileoFragment
import it.dorveto.rlgeoapp.presentation.info_page.InfoPageFragment
import it.dorveto.rlgeoapp.presentation.language.LanguageSelectionActivity
import it.dorveto.rlgeoapp.presentation.login.LoginActivity
import it.dorveto.rlgeoapp.presentation.maps.MapActivity
import it.dorveto.rlgeoapp.presentation.maps.MapNewFragment
import it.dorveto.rlgeoapp.presentation.notifiche.ImpostazioniNotificheFragment
import it.dorveto.rlgeoapp.presentation.notifiche.TopicFragment
import it.dorveto.rlgeoapp.presentation.report.HealthReportPrivacyFragment
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Abstract base for home screens, typed as the menu adapter's item-selected listener; concrete
 * screens pass their layout through the second constructor.
 */
abstract class HomeSectionFragment : BaseProtectedFragment, HomeSectionMenuAdapter.MenuItemSelectedListener {
    /**
     * Null until set elsewhere; onResume runs the session check only when this is exactly true, so
     * both null and false skip it.
     */
    var wasAuthorized: Boolean? = null
    /**
     * Must be set true, by a subclass since it is protected, before onResume will run the session
     * check; as an AtomicBoolean its value is visible across the coroutine dispatchers used here.
     */
    protected val loaded = AtomicBoolean(false)
    val logoutRequested = AtomicBoolean(false)
    /**
     * Starts true, unlike the other two flags.
     */
    internal val externalRequested = AtomicBoolean(true)
    /**
     * Records the screen a menu action led to; in this class only the GIUBILEO branch sets it.
     */
    protected var sourceTag: String? = null
    /**
     * Must be registered before the fragment reaches STARTED, which onCreate guarantees; using it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var languageSelectionLauncher: ActivityResultLauncher<Intent>
    companion object {
        // Built from Class.toString, so it reads "class " followed by the fully qualified base
        // class name, and it is the same for every subclass.
        val TAG: String = HomeSectionFragment::class.java.toString()
    }
    /**
     * Public to read, protected to write; it stays null until onViewCreated, so every ?. call on
     * it before then silently does nothing.
     */
    var homeSectionViewModel: HomeSectionViewModel? = null
        protected set

    /**
     * The second constructor passes a layout id, so the base fragment inflates that layout for the
     * subclass.
     */
    constructor(): super()
    constructor(contentLayoutId: Int): super(contentLayoutId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetched through Koin only once the view exists, so code that runs earlier, such as
        // onCreate, still sees null.
        homeSectionViewModel = getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Whatever result the language screen returns, even a cancel, the main activity refreshes
        // its language view and reselects the home tab.
        languageSelectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            MainActivity.instance?.updateLangView()

            MainActivity.instance?.binding?.bottomBar?.selectedItemId = R.id.homeFragment
        }

    }

    override fun onResume() {
        super.onResume()

        // Skips the check until loaded is set and the user was authorized. launchWhenResumed
        // suspends the block while the fragment is paused; sessionCheckAsync runs on
        // Dispatchers.Default, and the Deferred it returns is awaited inside the same coroutine.
        if (wasAuthorized == true && loaded.get()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    this@HomeSectionFragment.sessionCheckAsync(this)
                }.await()
            }
        }
    }

    /**
     * Checking the activity for null first means a call after detach does nothing instead of
     * crashing.
     */
    protected fun showSessionExpiredMessage() {
        activity?.let {
            startActivity(SessionExpiredActivity.newIntent(it))
        }
    }

    /**
     * Dispatches only on the item's action and does nothing without an activity. Fragment branches
     * replace navHostFragment and push a named back-stack entry, so Back returns to the previous
     * screen.
     */
    protected fun openAppItem(homeMenuItem: HomeMenuItem) {
        activity?.let {
            when(homeMenuItem.action) {
                HomeMenuItemType.LOGIN -> {
                    startActivity(LoginActivity.newIntent(it))
                }
                // These six map categories open MapActivity, which receives the whole item.
                HomeMenuItemType.MAP_BREAST_CENTER, HomeMenuItemType.MAP_DRIVE_IN,
                HomeMenuItemType.MAP_HEALTH_CARD_CENTER, HomeMenuItemType.MAP_ORDINARY_VACCINATION_CENTER,
                HomeMenuItemType.MAP_EMERGENCY_HOSPITAL, HomeMenuItemType.MAP_EMERGENCY_MEDICAL_SERVICE -> {
                    startActivity(MapActivity.newIntent(it, homeMenuItem))
                }
                HomeMenuItemType.MAP_PRIMARY_CARE_CENTER, HomeMenuItemType.MAP_PEDIATRIC_CARE_CENTER,
                HomeMenuItemType.MAP_DRUG_STORE, HomeMenuItemType.MAP_HEALTH_HOUSE -> {

                    // These map categories share one fragment; the item itself tells MapNewFragment
                    // which category to show. The others have their screen in MapActivity.
                    parentFragmentManager.beginTransaction()
                            .replace(R.id.navHostFragment, MapNewFragment.newInstance(homeMenuItem), MapNewFragment.TAG)
                            .addToBackStack(MapsFragment.TAG)
                            .commit()
                }
                // Both calls need MainActivity as host: the selected assisted person is cleared
                // before navigating. With any other host this branch does nothing.
                HomeMenuItemType.HEALTH_RECORD,
                HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT,
                HomeMenuItemType.HEALTH_RECORD_MY_DATA,
                HomeMenuItemType.NOTIFICATIONS_MANAGEMENT -> {
                    (it as? MainActivity)?.userViewModel?.clearSelectedAssistito()
                    (it as? MainActivity)?.navigateToProtectedFragment(homeMenuItem)
                }
                HomeMenuItemType.LEGAL_NOTES -> {
                    // The address comes from a string resource; the Italian title can be null when
                    // the item has no title.
                    it.openInternalBrowser(getString(R.string.legal_notes), homeMenuItem.title?.italian)
                }
                HomeMenuItemType.PRIVACY -> {
                    it.openExternalBrowser(getString(R.string.privacy))
                }
                HomeMenuItemType.CALL_NUR -> {
                    // startCall and share are called on the fragment, while the browser helpers
                    // are called on the activity.
                    startCall(getString(R.string.nur_phone_number))
                }
                HomeMenuItemType.CONTACT_URP -> {
                    it.openInternalBrowser(getString(R.string.urp), homeMenuItem.title?.italian)
                }
                HomeMenuItemType.SHARE -> {
                    share(getString(R.string.share_url), getString(R.string.share_title), getString(R.string.share_title))
                }
                HomeMenuItemType.VERSION -> {

                }
                HomeMenuItemType.LICENSES -> {
                    // Any exception while starting the licenses screen is logged under TAG and
                    // swallowed, so this tap cannot crash the app.
                    try {
                        startActivity(Intent(it, OssLicensesMenuActivity::class.java))
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e)
                    }
                }
                HomeMenuItemType.HEALTH_REPORT -> {
                    // Wraps the privacy screen in the flow-control fragment, passing the localized
                    // title, or "Prenotazione" when the title or its text is null.
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment,
                            ControlloFlussoFragment.newInstance(HealthReportPrivacyFragment.newInstance(), homeMenuItem.title?.localizedText ?: "Prenotazione", homeMenuItem.icon),
                            ControlloFlussoFragment::class.java.toString())
                        .addToBackStack(ServicesFragment.TAG)
                        .commit()
                }
                HomeMenuItemType.GIUBILEO -> {
                    // Set before the transaction. The back-stack entry below uses this fragment's
                    // own tag, which is null if the fragment was added without one.
                    sourceTag = GiubileoFragment.TAG

                    parentFragmentManager.beginTransaction()
                            .replace(R.id.navHostFragment, GiubileoFragment.newInstance(), GiubileoFragment.TAG).also {
                        it.addToBackStack(tag)
                    }.commit()
                }
                HomeMenuItemType.LOGOUT -> {
                    // Runs only while resumed. The view model signals the request first and then
                    // starts the logout, in that order, and only if the view model exists.
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        homeSectionViewModel?.let {
                            it.signalLogoutRequest()
                            it.requestLogout()
                        }
                    }
                }
                HomeMenuItemType.BOOK_SPECIALISTIC -> {
                    // The back-stack name follows whatever currently fills the container:
                    // ServicesFragment or HomeFragment give their TAG, and any other fragment
                    // gives this class's simple name, so a subclass named X yields "X".
                    val tagToAddForBackStack = when (parentFragmentManager.findFragmentById(R.id.navHostFragment)) {
                        is ServicesFragment -> ServicesFragment.TAG
                        is HomeFragment -> HomeFragment.TAG
                        else -> this::class.java.simpleName
                    }

                    parentFragmentManager.beginTransaction()
                            .replace(R.id.navHostFragment,
                                ControlloFlussoFragment.newInstance(BookingNuovoInizio.newInstance(), homeMenuItem.title?.localizedText ?: "Prenotazione", homeMenuItem.icon),
                                ControlloFlussoFragment::class.java.toString())
                            .addToBackStack(tagToAddForBackStack)
                            .commit()
                }
                HomeMenuItemType.BOOK_DRIVE_IN -> {
                    startActivity(BookingDriveInActivity.newIntent(it))
                }
                HomeMenuItemType.BOOK_COVID_VACCINATION -> {
                    startActivity(BookingCovidVaccineActivity.newIntent(it))
                }
                HomeMenuItemType.COVID_VACCINE_CERTIFICATE_CHECKING -> {
                    startActivity(CovidVaccineCertificateCheckActivity.newIntent(it))
                }
                HomeMenuItemType.EMERGENCY_PATIENT_STATUS -> {
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment,
                            ControlloFlussoFragment.newInstance(EHPSPrivacy.newInstance(), homeMenuItem.title?.localizedText ?: "Prenotazione", homeMenuItem.icon),
                            ControlloFlussoFragment::class.java.toString())
                        .addToBackStack(HomeFragment.TAG)
                        .commit()
                }
                HomeMenuItemType.MESSAGGI_NOTIZIE_AVVISI -> {
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment, TopicFragment.newInstance(homeMenuItem.title), TopicFragment.TAG)
                        .addToBackStack(MapsFragment.TAG)
                        .commit()
                }
                // Six info topics share InfoPageFragment, which receives the action and uses it to
                // pick its content.
                HomeMenuItemType.NUMERO_EUROPEO, HomeMenuItemType.GUARDIA_MEDICA_TURISTICA,
                HomeMenuItemType.ASSISTENZA_SANITARIA_UE, HomeMenuItemType.ASSISTENZA_SANITARIA_EXTRA_UE,
                HomeMenuItemType.FARMACIE_INFO, HomeMenuItemType.NUMERO_UNICO_EMERGENZA -> {

                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment, InfoPageFragment.newInstance(homeMenuItem.action), InfoPageFragment.TAG)
                        .addToBackStack(GiubileoFragment.TAG)
                        .commit()

                }
                HomeMenuItemType.PRONTO_SOCCORSO_INFO -> {
                    // Same pattern as the specialist booking branch, except that GiubileoFragment
                    // is checked first and gets its own name.
                    val tagToAddForBackStack = when (parentFragmentManager.findFragmentById(R.id.navHostFragment)) {
                        is GiubileoFragment -> GiubileoFragment.TAG
                        is HomeFragment -> HomeFragment.TAG
                        is ServicesFragment -> ServicesFragment.TAG
                        else -> this::class.java.simpleName
                    }

                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment, MapNewFragment.newInstance(homeMenuItem), MapNewFragment.TAG)
                        .addToBackStack(tagToAddForBackStack)
                        .commit()
                }
                HomeMenuItemType.CONTATTI_UTILI -> {
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment, ContattiUtiliFragment.newInstance(), ContattiUtiliFragment.TAG)
                        .addToBackStack(HomeFragment.TAG)
                        .commit()
                }
                HomeMenuItemType.MESSAGGI_NOTIZIE_AVVISI_IMPOSTAZIONI -> {
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment, ImpostazioniNotificheFragment.newInstance(), ImpostazioniNotificheFragment.TAG)
                        .addToBackStack(HomeFragment.TAG)
                        .commit()
                }
                // The type constant is passed directly; in this branch it equals
                // homeMenuItem.action.
                HomeMenuItemType.GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI -> {

                    parentFragmentManager.beginTransaction()
                        .replace(R.id.navHostFragment, InfoPageFragment.newInstance(HomeMenuItemType.GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI), InfoPageFragment.TAG)
                        .addToBackStack(MapsFragment.TAG)
                        .commit()
                }
                HomeMenuItemType.SCELTA_LINGUA -> {
                    // Going through the launcher registered in onCreate means that callback runs
                    // when the language screen returns.
                    val intent = Intent(requireContext(), LanguageSelectionActivity::class.java)
                    languageSelectionLauncher.launch(intent)
                }
                HomeMenuItemType.DICHIARAZIONE_ACCESSIBILITA -> {
                    it.openExternalBrowser("")
                }
            }
        }
    }

    /**
     * Overrides the base hook with an empty body, so identity errors are ignored on home screens.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // DO NOTHING
    }

    /**
     * Runs once the view is resumed. The activity's session reload and hasUserToken must both
     * return exactly true, so a non-MainActivity host or a missing view model does nothing. If the
     * view model is gone by the inner check, isSessionValid yields null and the expired branch
     * runs.
     */
    fun checkSavedSession() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            if ((activity as? MainActivity)?.tryReloadUserSession() == true && homeSectionViewModel?.hasUserToken() == true) {
                // Session is valid: reload token immediately
                if (homeSectionViewModel?.isSessionValid() == true) {
                    reloadUserToken()
                } else { // Session has expired remotely
                    // Launched on a new main-thread scope that is not tied to the view lifecycle,
                    // so it still runs if the view is destroyed meanwhile.
                    MainScope().launch {
                        showSessionExpiredMessage()
                    }
                }
            }
        }
    }

    /**
     * supportCryptography takes three callbacks. The first receives the authenticators Int used to
     * build the prompt; the other two both clear the saved auth state. Without an
     * AppCompatActivity host nothing happens.
     */
    internal fun reloadUserToken() {
        (activity as? AppCompatActivity)?.let {
            BiometricHelper.supportCryptography(
                it,
                {
                    showBiometricPrompt(it)
                },
                {
                    homeSectionViewModel?.clearSavedAuthState()
                },
                {
                    homeSectionViewModel?.clearSavedAuthState()
                }
            )
        }
    }

    /**
     * Builds the prompt from a success handler, the shared failed callback and an error handler
     * that maps BiometricPrompt error codes onto recovery paths, then launches it.
     */
    private fun showBiometricPrompt(authenticators: Int) {
        (activity as? AppCompatActivity)?.let { activity ->
            val biometricPrompt = BiometricHelper.createBiometricPrompt(
                activity,
                { result ->
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        // The success result is handled only once the fragment is resumed, since
                        // the prompt can return while the fragment is paused.
                        reloadAfterBiometric(result, activity)
                    }
                },
                biometricFailedCallback,
                { errorCode, _ ->
                    when (errorCode) {
                        // Timeouts, lockouts and unknown codes share one path: a deferred
                        // recoverable action plus a delayed failure dialog.
                        BiometricPrompt.ERROR_TIMEOUT -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to timeout")
                            onRecoverableErrorAction(true)
                        }
                        BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                            Timber.tag(TAG).d("User canceled biometric authentication")
                            // On a cancel the user can retry, which restarts the whole chain from
                            // the cryptography support check, or cancel, which finishes the host
                            // activity.
                            this@HomeSectionFragment.dialog = activity.showErrorDialog(
                                title = R.string.cryptography_authentication_canceled_title,
                                message = R.string.cryptography_authentication_canceled_message,
                                positiveButtonText = R.string.retry_button,
                                negativeButtonText = R.string.cancel_button,
                                positiveAction = { _, _ ->
                                    reloadUserToken()
                                },
                                negativeAction = { _, _ ->
                                    activity.finish()
                                },
                            )
                        }
                        // Enrolled biometrics or the device credential are gone. The notice is
                        // shown first, with an OK callback that does nothing, and then the stored
                        // state and keys are discarded.
                        BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to removed biometrics")
                            this@HomeSectionFragment.dialog = activity.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.cryptography_authentication_no_biometric_title,
                                R.string.cryptography_authentication_no_biometric_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                },
                            )

                            // The keys are cleared only when the view model is present, as in the
                            // other paths that clear state.
                            homeSectionViewModel?.let {
                                it.clearSavedAuthState()
                                BiometricHelper.clearKeys()
                            }
                        }
                        BiometricPrompt.ERROR_LOCKOUT,
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to lockout")
                            onRecoverableErrorAction(true)
                        }
                        else -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to generic error: $errorCode")
                            onRecoverableErrorAction(true)
                        }
                    }
                }
            )

            // The prompt info uses the same authenticators value that supportCryptography
            // reported.
            launchBiometricPrompt(
                biometricPrompt,
                BiometricHelper.createPromptInfo(activity, authenticators)
            )
        }
    }

    /**
     * On API 23 and above the prompt is bound to a decryption cipher, so a successful result
     * carries an unlocked CryptoObject. Below that level it authenticates without one.
     */
    private fun launchBiometricPrompt(prompt: BiometricPrompt, biometricPromptInfo: BiometricPrompt.PromptInfo) {
        activity?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var dialog: AlertDialog? = null
                try {
                    // A null cipher is handled like an init failure: it is logged, state and keys
                    // are cleared through the error dialog, and the activity is recreated on OK.
                    BiometricHelper.getDecryptionCipher(activity)?.let {
                        prompt.authenticate(biometricPromptInfo, BiometricPrompt.CryptoObject(it))
                    } ?: run {
                        Timber.tag(TAG).e(BiometricException("Decryption cipher is null"))
                        showInternalCryptoErrorDialog {
                                _, _ ->
                            activity.recreate()
                        }
                    }
                } catch (e: KeyPermanentlyInvalidatedException) {
                    // Android raises this when the key can no longer be used, for example after
                    // the enrolled biometrics change. The auth state and keys are dropped before
                    // the notice is shown. This catch comes before the generic one so that it is
                    // the one that runs.
                    Timber.tag(TAG).e(BiometricException("Key permanently invalidated"))
                    homeSectionViewModel?.let {
                        it.clearSavedAuthState()
                        BiometricHelper.clearKeys()
                    }

                    dialog = activity.showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.cryptography_authentication_biometric_invalidated_title,
                        R.string.cryptography_authentication_biometric_invalidated_title,
                        buttonText = R.string.ok_button,
                        callback = { _, _ ->
                        },
                    )

                    // Stored in the shared dialog field, as the other error paths do.
                    this@HomeSectionFragment.dialog = dialog
                } catch (e: Exception) {
                    // Any other exception from getting the cipher or from authenticate takes the
                    // same route as a null cipher, with the exception message or a default text as
                    // the log message.
                    Timber.tag(TAG).e(BiometricException(e.message ?: "Cipher initialization error"))
                    showInternalCryptoErrorDialog {
                            _, _ ->
                        activity.recreate()
                    }
                }
            } else {
                prompt.authenticate(biometricPromptInfo)
            }
        }
    }

    /**
     * Clears the saved state and keys at once, then shows the dialog on the main thread through
     * MainScope. The action defaults to a no-op, and with no activity no dialog appears.
     */
    internal fun showInternalCryptoErrorDialog(action: (dialog: DialogInterface, witch: Int) -> Unit = { _, _ -> }) {
        homeSectionViewModel?.let {
            it.clearSavedAuthState()
            BiometricHelper.clearKeys()
        }

        MainScope().launch {
            this@HomeSectionFragment.dialog = activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.session_reload_error_title,
                R.string.session_reload_error_message,
                buttonText = R.string.ok_button,
                callback = action,
            )
        }
    }

    /**
     * Left empty, so home screens persist no auth state through this hook.
     */
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // DO NOTHING
    }

    /**
     * Starts the deferred recoverable action on Dispatchers.Default and, separately, posts the
     * failure dialog on the handler. The dialog waits AUTHENTICATION_ERROR_DELAY when delayed is
     * true and appears at once when false; every caller here passes true.
     */
    private fun onRecoverableErrorAction(delayed: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                RecoverableErrorDeferredAction(this@HomeSectionFragment).start(this)
            }.await()
        }

        // The post is not cancelled with the view. If the activity is gone when it fires, activity
        // is null and no dialog appears.
        handler.postDelayed(
            {
                this@HomeSectionFragment.dialog = activity?.showNeutralDialog(
                    R.drawable.ic_error_outline,
                    R.string.cryptography_authentication_failed_title,
                    R.string.cryptography_authentication_failed_message,
                    buttonText = R.string.ok_button,
                    callback = { _, _ ->
                    }
                )
            },
            if (delayed) Long.AUTHENTICATION_ERROR_DELAY else 0L
        )
    }
}
