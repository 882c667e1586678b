/*
 * Hosts the app's main screen. It swaps fragments into navHostFragment and keeps the bottom bar
 * and shared header in step with whichever fragment attaches. Back presses go through
 * fragment-specific handlers before the back stack is used. A HomeSectionViewModel fetched in
 * onCreate feeds three flows: the user flow drives the header's login buttons, while the
 * close-required and authentication-required flows only set atomic flags that onResume reads. When
 * authentication is required, onResume leads through startUserConfirmation, reloadUserToken and
 * the biometric prompt to executeReloadAuthState, which hands the unlocked cipher back to the view
 * model; failures wipe the saved auth state and keys, then finish the activity or show a dialog
 * tracked for dismissal in onDestroy.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.databinding.ActivityMainBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.Notification
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.extensions.AUTHENTICATION_ERROR_DELAY
import it.dorveto.rlgeoapp.extensions.isFCMReserved
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.notifications.NotificationMessagingService
import it.dorveto.rlgeoapp.presentation.booking_nuovo.BookingNuovoInizio
import it.dorveto.rlgeoapp.presentation.booking_nuovo.ScannerFragment
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.contatti_utili.ContattiUtiliFragment
import it.dorveto.rlgeoapp.presentation.giubileo.GiubileoFragment
import it.dorveto.rlgeoapp.presentation.home.HomeFragment
import it.dorveto.rlgeoapp.presentation.home.HomeSectionViewModel
import it.dorveto.rlgeoapp.presentation.home.MapsFragment
import it.dorveto.rlgeoapp.presentation.home.ServicesFragment
import it.dorveto.rlgeoapp.presentation.home.SettingsFragment
import it.dorveto.rlgeoapp.presentation.info_page.InfoPageFragment
import it.dorveto.rlgeoapp.presentation.login.LoginActivity
import it.dorveto.rlgeoapp.presentation.notifications.NotificationsActivity
import it.dorveto.rlgeoapp.presentation.notifiche.TopicFragment
import it.dorveto.rlgeoapp.presentation.privacy.PrivacyAcceptanceFragment
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import it.dorveto.rlgeoapp.presentation.splash.SplashFragment
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import it.dorveto.rlgeoapp.presentation.user.consent.HealthRecordsConsentsFragment
import it.dorveto.rlgeoapp.presentation.user.data.HealthRecordsMyDataFragment
import it.dorveto.rlgeoapp.presentation.user.fse.HealthRecordsFragment
import it.dorveto.rlgeoapp.presentation.user.notifications.NotificationsManagementFragment
import it.dorveto.rlgeoapp.presentation.views.SaluteLazioHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import unnamed.LanguageUtils
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity(){

    companion object {
        /**
         * Set in onCreate and not cleared in this class, so it refers to the MainActivity created
         * most recently.
         */
        var instance: MainActivity? = null

        /**
         * The !! throws a NullPointerException if this is called before any MainActivity has run
         * onCreate.
         */
        fun applicationContext(): Context {
            return instance!!.applicationContext
        }

        internal val TAG: String = MainActivity::class.java.toString()

        /**
         * Matched by exact class in the attach listener, so subclasses of these fragments still
         * show the bottom bar.
         */
        private val NO_BOTTOM_BAR_FRAGMENTS: Set<Class<out Fragment>> = setOf(
            SplashFragment::class.java,
            PrivacyAcceptanceFragment::class.java,
            ScannerFragment::class.java
        )
        /**
         * ScannerFragment is missing here, so it keeps the header while hiding the bottom bar.
         */
        private val NO_HEADER_BAR_FRAGMENTS: Set<Class<out Fragment>> = setOf(
            SplashFragment::class.java,
            PrivacyAcceptanceFragment::class.java
        )
    }

    /**
     * Assigned inside onCreate's try block; most uses go through ?. and simply do nothing while it
     * is null.
     */
    internal var homeSectionViewModel: HomeSectionViewModel? = null
    /**
     * Set in onCreate and cleared in onDestroy, so callbacks that run after destruction find null
     * and skip their view updates.
     */
    var binding: ActivityMainBinding? = null
    /**
     * Runs the delayed error dialogs on the main thread; onDestroy removes its pending callbacks
     * so none of them fire on a destroyed activity.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Last dialog shown by the authentication paths; onDestroy dismisses it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Mirror of closeRequiredFlow, written by the collector in addCloseRequiredObserver and read
     * in onResume and startUserConfirmation.
     */
    internal val closeRequiredFlag: AtomicBoolean = AtomicBoolean(false)
    /**
     * Mirror of authenticationRequiredFlow; while true, every onResume starts
     * startUserConfirmation again.
     */
    internal val authenticationRequiredFlag: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts true, so tryReloadUserSession reports true to its first caller only.
     */
    private val checkSavedUserSession = AtomicBoolean(true)
    val userViewModel: UserViewModel by viewModel()
    /**
     * Optional hook for back handling: returning true consumes the back press before the back
     * stack is examined, and null counts as false.
     */
    var replaceOnBack: (() -> Boolean)? = null
    /**
     * Holds Class.toString of the last attached fragment, e.g. "class ...HomeFragment", not a tag.
     */
    internal var currentFragment: String? = null

    /**
     * Re-applies the locale to the activity and application contexts, then rewrites the texts of
     * the bottom bar and header. Those views are already inflated and keep the strings they were
     * given, so they would otherwise stay in the old language. Views inside fragments are not
     * touched here.
     */
    fun updateLangView() {

        LanguageUtils.updateLocale(this)
        val ctx = applicationContext
        LanguageUtils.updateLocale(ctx)
        binding?.let { b ->
            val bottomBar = b.bottomBar

            bottomBar.menu.findItem(R.id.homeFragment).title = getString(R.string.main_bottom_bar_home)
            bottomBar.menu.findItem(R.id.mapsFragment).title = getString(R.string.main_bottom_bar_maps)
            bottomBar.menu.findItem(R.id.servicesFragment).title = getString(R.string.main_bottom_bar_services)
            bottomBar.menu.findItem(R.id.settingsFragment).title = getString(R.string.main_bottom_bar_settings)

            val header = b.saluteLazioHeader
            header.esciLabel.text = getString(R.string.logout)
            header.accediLabel.text = getString(R.string.access_button)
            header.indietro.contentDescription = getString(R.string.back_button)
            header.regioneLazioIcon.contentDescription = getString(R.string.regione_lazio_header_icon)
            header.saluteLazioIcon.contentDescription = getString(R.string.salute_lazio_header_icon)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each start shows the splash again (below), so the screens of an earlier instance are not
        // brought back: a flow's steps keep their shared state only in memory.
        super.onCreate(null)
        // The locale is applied before the layout is inflated below, so its strings resolve in the
        // chosen language.
        LanguageUtils.updateLocale(this)
        LanguageUtils.updateLocale(applicationContext)

        MainActivity.instance = this
        NotificationMessagingService.createNotificationChannel(applicationContext)

        val binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)
        this.binding = binding
        // Both views come from the layout just set; the !! throws at once if either id is absent.
        // The attach listener below captures them.
        val view = findViewById<BottomNavigationView>(R.id.bottomBar)!!
        val header = findViewById<SaluteLazioHeader>(R.id.saluteLazioHeader)!!


        // Fires for every fragment attached directly to supportFragmentManager, including ones
        // re-added by a back-stack pop but not child fragments. The last fragment attached decides
        // whether the bottom bar and header are visible.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            currentFragment = fragment.javaClass.toString()
            view.visibility = if (NO_BOTTOM_BAR_FRAGMENTS.contains(fragment.javaClass)) View.GONE else View.VISIBLE
            header.visibility = if (NO_HEADER_BAR_FRAGMENTS.contains(fragment.javaClass)) View.GONE else View.VISIBLE
            this.binding?.let {
                val saluteLazioHeader = it.saluteLazioHeader
                // HomeFragment shows only the two logos. Every other fragment gets back, spacer
                // and info, plus exactly one of login or logout.
                if (fragment.javaClass == HomeFragment::class.java){
                    saluteLazioHeader.saluteLazioIcon.visibility = View.VISIBLE
                    saluteLazioHeader.regioneLazioIcon.visibility = View.VISIBLE
                    saluteLazioHeader.esci.visibility = View.GONE
                    saluteLazioHeader.indietro.visibility = View.GONE
                    saluteLazioHeader.spacer.visibility = View.GONE
                    saluteLazioHeader.accedi.visibility = View.GONE
                    saluteLazioHeader.info.visibility = View.GONE
                }else{
                    saluteLazioHeader.saluteLazioIcon.visibility = View.GONE
                    saluteLazioHeader.regioneLazioIcon.visibility = View.GONE
                    saluteLazioHeader.indietro.visibility = View.VISIBLE
                    saluteLazioHeader.spacer.visibility = View.VISIBLE
                    saluteLazioHeader.info.visibility = View.VISIBLE
                    // The authorized flag is kept current by the userFlow collector, which also
                    // toggles the buttons of the fragment already shown.
                    if(saluteLazioHeader.authorized){
                        saluteLazioHeader.accedi.visibility = View.GONE
                        saluteLazioHeader.esci.visibility = View.VISIBLE
                    }else{
                        saluteLazioHeader.accedi.visibility = View.VISIBLE
                        saluteLazioHeader.esci.visibility = View.GONE
                    }
                }
            }
        }

        // Any throwable from here on shows a generic error whose button finishes the activity.
        // That includes a failed native library load or view model creation. Steps after the
        // failing one, such as the splash, the tab listener and the observers, are then never set
        // up.
        try {
            System.loadLibrary("native-lib")
            homeSectionViewModel = getViewModel<HomeSectionViewModel>()

            // Keeps the header login state in sync with the current user session
            lifecycleScope.launchWhenResumed {
                // launchWhenResumed suspends collection whenever the activity drops below RESUMED
                // and resumes it afterwards.
                homeSectionViewModel!!.userFlow.collect(AuthStateCollector(this@MainActivity))
            }
            this.binding?.let {
                it.saluteLazioHeader.accedi.setSafeOnClickListener {
                    startActivity(LoginActivity.newIntent(this))
                }
                it.saluteLazioHeader.indietro.setSafeOnClickListener {
                    onBackPressed()
                }

                it.saluteLazioHeader.esci.setSafeOnClickListener {
                    // Only requests the logout; the header changes when the resulting state
                    // reaches the userFlow collector.
                    lifecycleScope.launchWhenResumed {
                        homeSectionViewModel?.requestLogout()
                    }
                }

                it.saluteLazioHeader.info.setSafeOnClickListener {
                    // The privacy address is a string resource, so it can differ per language.
                    val url = getString(R.string.privacy)
                    openExternalBrowser(url)
                }


                // Not added to the back stack, so a back press during the splash finds a count of
                // 0.
                supportFragmentManager.beginTransaction()
                    .replace(it.navHostFragment.id, SplashFragment.newInstance(), SplashFragment.TAG)
                    .commit()

                // Each tab first clears the whole back stack and then installs a fresh fragment,
                // so tab switches never stack up. popBackStack is queued before the commit, so the
                // pop runs first. onBackPressed relies on this listener: assigning
                // bottomBar.selectedItemId fires it and rebuilds that tab. Returning true marks
                // the item as selected for every id.
                it.bottomBar.setOnNavigationItemSelectedListener { item ->
                    when (item.itemId) {
                        R.id.homeFragment -> {
                            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            supportFragmentManager.beginTransaction()
                            .replace(R.id.navHostFragment, HomeFragment.newInstance(), HomeFragment.TAG)
                            .commit()
                        }
                        R.id.mapsFragment -> {
                            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.navHostFragment, MapsFragment.newInstance(), MapsFragment.TAG)
                                .commit()
                        }
                        R.id.servicesFragment -> {
                            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            supportFragmentManager.beginTransaction()
                            .replace(R.id.navHostFragment, ServicesFragment.newInstance(), ServicesFragment.TAG)
                            .commit()
                        }
                        R.id.settingsFragment -> {
                            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            supportFragmentManager.beginTransaction()
                            .replace(R.id.navHostFragment, SettingsFragment.newInstance(), SettingsFragment.TAG)
                            .commit()
                        }
                    }
                    true
                }
            }

            // Handles the notification extras of the launching intent; onNewIntent does the same
            // for later intents.
            checkNotificationData(intent)
            // Both observers are started only after homeSectionViewModel has been assigned above.
            addCloseRequiredObserver()
            addAuthenticationRequiredObserver()
        } catch (e: Throwable) {
            showNeutralDialog(
                icon = R.drawable.ic_error_outline,
                title = R.string.generic_error_title,
                message = R.string.generic_error_message,
                buttonText = R.string.close_button,
                callback = { _, _ -> ActivityCompat.finishAfterTransition(this) }
            )
        }
    }

    /**
     * Suspends until userFlow gives a first value and decides from that value alone; a null view
     * model or state counts as unauthorized and opens LoginActivity. Example: an authorized user
     * choosing HEALTH_RECORD gets HealthRecordsFragment pushed with the back-stack name
     * ServicesFragment.TAG. Back then selects the services tab. Other action types do nothing when
     * authorized.
     */
    fun navigateToProtectedFragment(menuItem: HomeMenuItem) {
        lifecycleScope.launch {
            val state = homeSectionViewModel?.userFlow?.firstOrNull()

            var fragment: BaseProtectedFragment? = null

            if (state?.isAuthorized == true) {
                when (menuItem.action) {
                    HomeMenuItemType.HEALTH_RECORD -> {
                        fragment = HealthRecordsFragment.newInstance()
                    }

                    HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT -> {
                        fragment = HealthRecordsConsentsFragment.newInstance()
                    }

                    HomeMenuItemType.HEALTH_RECORD_MY_DATA -> {
                        fragment = HealthRecordsMyDataFragment.newInstance()
                    }

                    HomeMenuItemType.NOTIFICATIONS_MANAGEMENT -> {
                        fragment = NotificationsManagementFragment.newInstance()
                    }

                    HomeMenuItemType.BOOK_SPECIALISTIC -> {
                        fragment = BookingNuovoInizio.newInstance()
                    }

                    else -> {}
                }
                fragment?.let {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.navHostFragment, it)
                        .addToBackStack(ServicesFragment.TAG)
                        .commit()
                }

            } else {
                startActivity(LoginActivity.newIntent(this@MainActivity))
            }
        }
    }

    /**
     * Intents delivered to an already running instance are checked for notification extras here as
     * well.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkNotificationData(intent)
    }

    /**
     * Both checks run on every resume, even after finishing has been requested. When there is no
     * token, startUserConfirmation consults closeRequiredFlag itself.
     */
    override fun onResume() {
        super.onResume()
        if (closeRequiredFlag.get()) ActivityCompat.finishAfterTransition(this)
        if (authenticationRequiredFlag.get()) startUserConfirmation()
    }

    /**
     * Steps in order: a UserFragment's own back navigation, then the replaceOnBack hook, then the
     * back stack. With an empty stack, back finishes on the home tab and otherwise switches to
     * home. With entries, the top entry's name (the name passed to addToBackStack) tells which
     * screen to show. That screen is rebuilt instead of popped. Example: the entry
     * ServicesFragment.TAG selects the services tab, whose listener clears the stack and shows a
     * fresh ServicesFragment.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val navigatedFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment)
        if(navigatedFragment is UserFragment){
            if(navigatedFragment.canGoBack()){
                navigatedFragment.goBack()
                return
            }
        }
        val consumeBackPress = replaceOnBack?.invoke() ?: false
        if (!consumeBackPress) {
            // Read before any transaction here, so it reflects the stack as it was when back was
            // pressed.
            val backStackCount = supportFragmentManager.backStackEntryCount
            when {
                backStackCount == 0 -> {
                    val selectedItemId = binding?.bottomBar?.selectedItemId

                    if (selectedItemId != null && selectedItemId == R.id.homeFragment) {
                        ActivityCompat.finishAfterTransition(this)
                    } else {
                        binding?.bottomBar?.selectedItemId = R.id.homeFragment
                    }
                }
                backStackCount >= 1 -> {
                    val backEntryName = supportFragmentManager.getBackStackEntryAt(backStackCount - 1).name
                    when {
                        // An unnamed entry consumes the back press with no change.
                        backEntryName == null -> {}
                        backEntryName == HomeFragment.TAG -> binding?.bottomBar?.selectedItemId = R.id.homeFragment
                        backEntryName == MapsFragment.TAG -> binding?.bottomBar?.selectedItemId = R.id.mapsFragment
                        backEntryName == ServicesFragment.TAG -> binding?.bottomBar?.selectedItemId = R.id.servicesFragment
                        backEntryName == SettingsFragment.TAG -> binding?.bottomBar?.selectedItemId = R.id.settingsFragment
                        // Rebuilds the fragment under a new entry named HomeFragment.TAG, so the
                        // next back press selects the home tab.
                        backEntryName == GiubileoFragment.TAG -> {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.navHostFragment, GiubileoFragment.newInstance(), GiubileoFragment.TAG)
                                .addToBackStack(HomeFragment.TAG)
                                .commit()
                        }
                        backEntryName == TopicFragment.TAG -> {
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.navHostFragment,
                                    TopicFragment.newInstance(LocalizedText.dontTranslate(getString(R.string.messaggi_notizie_avvisi))),
                                    TopicFragment.TAG
                                )
                                .addToBackStack(HomeFragment.TAG)
                                .commit()
                        }

                        backEntryName == ContattiUtiliFragment.TAG -> {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.navHostFragment, ContattiUtiliFragment.newInstance(), ContattiUtiliFragment.TAG)
                                .addToBackStack(HomeFragment.TAG)
                                .commit()
                        }

                        // The name is InfoPageFragment.TAG followed by a HomeMenuItemType name.
                        // The suffix is parsed back, and an unknown suffix skips the replacement.
                        // The home tab is selected in both cases.
                        backEntryName.startsWith(InfoPageFragment.TAG) -> {
                            HomeMenuItemType.fromName(backEntryName.removePrefix(InfoPageFragment.TAG))?.let {
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.navHostFragment, InfoPageFragment.newInstance(it), InfoPageFragment.TAG)
                                    .commit()
                            }

                            binding?.bottomBar?.selectedItemId = R.id.homeFragment
                        }

                        else -> {
                            binding?.bottomBar?.selectedItemId = R.id.homeFragment
                        }
                    }
                }
                else -> super.onBackPressed()
            }
        }
    }

    /**
     * Pending handler callbacks are removed first so a delayed dialog cannot be shown afterwards.
     * The open dialog is dismissed so it does not outlive the activity's window.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        dialog?.dismiss()
        dialog = null
        binding = null
        super.onDestroy()
    }

    /**
     * Atomically returns the old value and clears it: the first call on this instance returns
     * true, every later one false.
     */
    fun tryReloadUserSession() = checkSavedUserSession.getAndSet(false)

    // Opens the notification detail only when the extras come from an FCM push
    private fun checkNotificationData(intent: Intent?) {
        // Keys that isFCMReserved accepts only set the flag; every other key with a non-null value
        // is copied as a string. Example: extras holding one reserved key plus id=5 give params
        // {id="5"} and open NotificationsActivity. Extras with only custom keys, or only reserved
        // keys, open nothing.
        var reservedKeyFound = false
        val params = mutableMapOf<String, String>()

        intent?.extras?.keySet()?.let { keys -> for (key in keys){
            if(!key.isFCMReserved()){
                intent.extras?.get(key)?.let { value ->
                    params[key] = value.toString()
                }
            } else reservedKeyFound = true
        }}

        if(params.isNotEmpty() && reservedKeyFound ) {
            startActivity(NotificationsActivity.newIntent(applicationContext, Notification(params.toMap())))
        }
    }

    /**
     * launchWhenStarted pauses collection while the activity is stopped; the flag keeps the last
     * value received.
     */
    private fun addCloseRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            homeSectionViewModel?.closeRequiredFlow?.collect { isRequired ->
                closeRequiredFlag.set(isRequired)
            }
        }
    }

    /**
     * Same pattern as addCloseRequiredObserver; onResume acts on the flag this collector sets.
     */
    private fun addAuthenticationRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            homeSectionViewModel?.authenticationRequiredFlow?.collect { isRequired ->
                authenticationRequiredFlag.set(isRequired)
            }
        }
    }

    /**
     * There are four outcomes. With a token and a valid session, the token is reloaded through
     * biometrics, and failure wipes data and finishes. With a token and an expired session, the
     * requirement is cleared and an expiry dialog is shown, whose button wipes and finishes. With
     * no token and no close pending, SessionExpiredActivity opens and this activity finishes. With
     * no token and a close pending, the activity just finishes. A null view model falls through to
     * the last two cases.
     */
    private fun startUserConfirmation() {
        lifecycleScope.launchWhenResumed {
            when {
                homeSectionViewModel?.hasUserToken() == true -> {
                    if (homeSectionViewModel?.isSessionValid() == true) {
                        reloadUserToken { onErrorAction() }
                    } else {
                        homeSectionViewModel?.updateAuthenticationRequired(false)
                        showSessionExpiredDialog { _, _ -> onErrorAction() }
                    }
                }
                !closeRequiredFlag.get() -> {
                    // Launched as its own coroutine, so starting SessionExpiredActivity does not
                    // wait for the update.
                    lifecycleScope.launch { homeSectionViewModel?.updateAuthenticationRequired(false) }
                    startActivity(SessionExpiredActivity.newIntent(this@MainActivity))
                    ActivityCompat.finishAfterTransition(this@MainActivity)
                }
                else -> {
                    ActivityCompat.finishAfterTransition(this@MainActivity)
                }
            }
        }
    }

    /**
     * The first callback receives an Int authentication type and forwards it to
     * showBiometricPrompt; onErrorAction is given for both remaining callbacks. The parameter
     * shadows the member onErrorAction inside this method.
     */
    internal fun reloadUserToken(onErrorAction: (Int) -> Unit) {
        BiometricHelper.supportCryptography(
            this,
            { showBiometricPrompt(it, onErrorAction) },
            onErrorAction,
            onErrorAction
        )
    }

    /**
     * A failed match only logs, and BiometricPrompt stays open for another try. Errors end the
     * prompt and are mapped to one of several outcomes: wipe with a delayed failure dialog, wipe
     * with an explanation, a retry dialog, or a delayed failure dialog without wiping. Success
     * hands the result to executeReloadAuthState once the activity is resumed.
     */
    private fun showBiometricPrompt(
        authenticationType: Int,
        onErrorAction: (Int) -> Unit
    ) {
        val promptInfo = BiometricHelper.createPromptInfo(this, authenticationType)
        val successAction: (BiometricPrompt.AuthenticationResult) -> Unit = { authenticationResult ->
            lifecycleScope.launchWhenResumed { executeReloadAuthState(authenticationResult) }
        }
        val authenticationFailedAction = {
            Timber.tag(TAG).d("Fingerprint not recognized")
        }
        val authenticationErrorAction: (Int, String) -> Unit = { errorCode, _ ->
            when (errorCode) {
                BiometricPrompt.ERROR_TIMEOUT -> {
                    Timber.tag(TAG).d("Biometric authentication failed due to timeout")
                    wipeData()
                    onRecoverableErrorAction(delayed = true)
                }

                // Wipes data and explains the missing biometrics; the activity stays open.
                BiometricPrompt.ERROR_NO_BIOMETRICS,
                BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                    Timber.tag(TAG).d("Biometric authentication failed due to removed biometrics")
                    wipeData()
                    dialog = showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.cryptography_authentication_no_biometric_title,
                        message = R.string.cryptography_authentication_no_biometric_message,
                        buttonText = R.string.ok_button,
                        callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                    )
                }

                BiometricPrompt.ERROR_LOCKOUT,
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                    Timber.tag(TAG).d("Biometric authentication failed due to lockout")
                    wipeData()
                    onRecoverableErrorAction(delayed = true)
                }

                // Nothing is wiped on cancellation. Retry starts the whole reloadUserToken chain
                // again, and cancel passes the error code to onErrorAction.
                BiometricPrompt.ERROR_CANCELED,
                BiometricPrompt.ERROR_USER_CANCELED,
                BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                    Timber.tag(TAG).d("User canceled biometric authentication")
                    dialog = showErrorDialog(
                        title = R.string.cryptography_authentication_canceled_title,
                        message = R.string.cryptography_authentication_canceled_message,
                        positiveButtonText = R.string.retry_button,
                        negativeButtonText = R.string.cancel_button,
                        positiveAction = { _, _ -> reloadUserToken(onErrorAction) },
                        negativeAction = { _, _ -> onErrorAction.invoke(errorCode) }
                    )
                }

                else -> {
                    Timber.tag(TAG).d("Biometric authentication failed due to generic error: $errorCode")
                    onRecoverableErrorAction(delayed = true)
                }
            }
        }

        val biometricPrompt = BiometricHelper.createBiometricPrompt(
            this,
            successAction,
            authenticationFailedAction,
            authenticationErrorAction
        )

        launchBiometricPrompt(biometricPrompt, promptInfo)
    }

    /**
     * On API 23 and above, the decryption cipher is bound through a CryptoObject, so a successful
     * result carries the unlocked cipher. Below 23, the prompt runs without crypto, and
     * executeReloadAuthState then creates the cipher itself. The
     * KeyPermanentlyInvalidatedException catch must stay before the generic Exception catch, or it
     * would never be reached.
     */
    private fun launchBiometricPrompt(biometricPrompt: BiometricPrompt, promptInfo: BiometricPrompt.PromptInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val cipher = BiometricHelper.getDecryptionCipher(this)
                cipher?.let {
                    biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
                } ?: run {
                    Timber.tag(TAG).e(BiometricException("Decryption cipher is null"))
                    showInternalCryptoErrorDialog { _, _ -> ActivityCompat.finishAfterTransition(this@MainActivity) }
                }
            } catch (e: KeyPermanentlyInvalidatedException) {
                Timber.tag(TAG).e(BiometricException("Key permanently invalidated"))
                wipeData()
                // MainScope runs the block on the main dispatcher, where the dialog must be
                // created.
                MainScope().launch {
                    dialog = this@MainActivity.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.cryptography_authentication_biometric_invalidated_title,
                        message = R.string.cryptography_authentication_biometric_invalidated_message,
                        buttonText = R.string.ok_button,
                        callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                    )
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(BiometricException(e.message ?: "Cipher initialization error"))
                showInternalCryptoErrorDialog { _, _ -> ActivityCompat.finishAfterTransition(this@MainActivity) }
            }
        } else {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Wipes the saved auth state and keys before showing the dialog. By default the button only
     * dismisses; the callers in this class pass an action that finishes the activity.
     */
    internal fun showInternalCryptoErrorDialog(
        action: (DialogInterface, Int) -> Unit = { dialogInterface, _ -> dialogInterface.dismiss() }
    ) {
        wipeData()
        MainScope().launch {
            dialog = this@MainActivity.showNeutralDialog(
                icon = R.drawable.ic_error_outline,
                title = R.string.session_reload_error_title,
                message = R.string.session_reload_error_message,
                buttonText = R.string.ok_button,
                callback = action
            )
        }
    }

    // Falls back to a fresh decryption cipher when the prompt result carries none
    internal suspend fun executeReloadAuthState(
        authenticationResult: BiometricPrompt.AuthenticationResult
    ) {
        // With a crypto result, the saved state is reloaded and the authentication requirement
        // cleared, so the next onResume does not prompt again.
        authenticationResult.cryptoObject?.cipher?.let { cipher ->
            homeSectionViewModel?.reloadSavedAuthState(cipher)
            homeSectionViewModel?.updateAuthenticationRequired(false)
        } ?: kotlin.run {
            // Returns without reloading when no cipher can be created.
            val decryptionCipher = BiometricHelper.getDecryptionCipher(this) ?: return
            homeSectionViewModel?.reloadSavedAuthState(decryptionCipher) ?: return
        }
    }

    /**
     * The wipe runs on Dispatchers.Default, and finishing waits for it to complete.
     */
    internal fun onErrorAction() {

        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                async { wipeData() }
            }.await()
            ActivityCompat.finishAfterTransition(this@MainActivity)
        }

    }

    /**
     * Clears the authentication requirement in its own coroutine, independently of the dialog. The
     * dialog is posted through handler after Long.AUTHENTICATION_ERROR_DELAY or at once, so
     * onDestroy can cancel it. The activity is not finished.
     */
    private fun onRecoverableErrorAction(delayed: Boolean) {
        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                async { homeSectionViewModel?.updateAuthenticationRequired(false) }
            }.await()
        }
        handler.postDelayed(
            {
                dialog = showNeutralDialog(
                    icon = R.drawable.ic_error_outline,
                    title = R.string.cryptography_authentication_failed_title,
                    message = R.string.cryptography_authentication_failed_title,
                    buttonText = R.string.ok_button,
                    callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                )
            },
            if (delayed) Long.AUTHENTICATION_ERROR_DELAY else 0L
        )
    }

    /**
     * The message is formatted with SaluteLazioApplication.refreshTokenDuration and passed as
     * messageText beside the message resource.
     */
    private fun showSessionExpiredDialog(action: (DialogInterface, Int) -> Unit) {
        MainScope().launch {

            dialog = this@MainActivity.showNeutralDialog(
                icon = R.drawable.ic_info_outline_black,
                title = R.string.saved_auth_state_expired_title,
                message = R.string.generic_error_message,
                messageText = getString(
                    R.string.saved_auth_state_expired_message,
                    SaluteLazioApplication.refreshTokenDuration
                ),
                buttonText = R.string.ok_button,
                callback = action,
            )
        }
    }

    /**
     * Clears the saved auth state, then the biometric keys. Both steps are skipped when
     * homeSectionViewModel is null.
     */
    private fun wipeData() {
        homeSectionViewModel?.let {
            it.clearSavedAuthState()
            BiometricHelper.clearKeys()
        }
    }
    /**
     * Compares class names against the fragments currently added to supportFragmentManager, not
     * against back-stack records. Otherwise it falls back to the selected tab. Example: a
     * MapsFragment argument returns true while the maps tab is selected, even if no MapsFragment
     * is added.
     */
    fun isInStack(fragment: Any) : Boolean{
        if(supportFragmentManager.fragments.any { f -> f.javaClass.toString() == fragment.javaClass.toString() }) {
            return true;
        }
        return isCurrentBottom(fragment);
    }
    /**
     * Maps the selected tab id to its fragment class and compares exact classes. A null id after
     * onDestroy, or an unknown id, counts as the home tab.
     */
    fun isCurrentBottom(fragment: Any) : Boolean{
        return when(binding?.bottomBar?.selectedItemId){
            R.id.homeFragment -> HomeFragment::class.java;
            R.id.mapsFragment -> MapsFragment::class.java;
            R.id.servicesFragment -> ServicesFragment::class.java;
            R.id.settingsFragment -> SettingsFragment::class.java;
            else -> HomeFragment::class.java;
        } == fragment.javaClass;
    }
}
