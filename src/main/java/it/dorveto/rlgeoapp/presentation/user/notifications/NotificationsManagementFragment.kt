/*
 * Shows a notifications screen with a banner, a scrollable message and a switch that mirrors the
 * user's notification setting held by the server. On view creation it binds the layout and
 * observes two LiveData streams from the shared UserViewModel: privacy content and the setting
 * itself. A successful privacy response triggers the setting fetch, so the two requests always run
 * in that order. Reads and writes of the setting both get a token through AppAuth's
 * performActionWithFreshTokens, then fall back to a token-save prompt, a logout request on invalid
 * grant, or an error dialog. The getInProgress and updateInProgress flags let onResume retry a
 * pending request once the screen is back in the foreground.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentUserNotificationsManagementBinding
import it.dorveto.rlgeoapp.domain.models.NotificationsPrivacy
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.loadFromUrl
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class NotificationsManagementFragment :
    UserFragment(R.layout.fragment_user_notifications_management),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Nullable because onDestroyView clears it; every access uses a safe call, so observers or
     * callbacks that arrive after the view is gone skip the UI work.
     */
    internal var binding: FragmentUserNotificationsManagementBinding? = null

    /**
     * Holds a copy of the privacy content from the last successful response.
     */
    private var notificationsPrivacy: NotificationsPrivacy? = null

    /**
     * Marks a pending read of the setting; onResume checks it only when no update is pending, and
     * a successful setting response clears it.
     */
    internal val getInProgress = AtomicBoolean(false)

    /**
     * Marks a pending write of the setting; onResume checks it before the read flag, and a
     * successful response or revertSwitchStatus clears it.
     */
    internal val updateInProgress = AtomicBoolean(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userViewModel = getSharedViewModel<UserViewModel>()

        val fragmentBinding: FragmentUserNotificationsManagementBinding =
            FragmentUserNotificationsManagementBinding.bind(view).apply {
                // The fragment listens to the switch itself, so each user toggle reaches
                // onCheckedChanged and becomes a server write.
                notificationSwitch.setOnCheckedChangeListener(this@NotificationsManagementFragment)
            }
        binding = fragmentBinding

        userViewModel
            ?.notificationsPrivacy
            ?.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Success<*> -> {
                        // With no binding, the UI update is skipped, but the content is still
                        // stored and the setting is still fetched.
                        binding?.run {
                            notificationBanner.loadFromUrl(
                                (response.data as NotificationsPrivacy).bannerUrl
                            )
                            notificationTitle.apply {
                                // ScrollingMovementMethod lets a long message scroll inside the
                                // TextView; apply returns the view, so the text assignment chains
                                // onto it.
                                movementMethod = ScrollingMovementMethod.getInstance()
                            }.text = response.data.message
                        }

                        notificationsPrivacy = response.data as NotificationsPrivacy

                        // The setting fetch starts only here, after the privacy content has
                        // arrived.
                        getNotificationSetting()
                    }

                    is Response.Error -> {
                        // Retry requests the privacy content again and the other button leaves the
                        // screen. The dialog is kept in dialog so that onResume can see it is
                        // showing.
                        activity?.let { activity ->
                            dialog =
                                activity.showErrorDialog(
                                    positiveAction = { _, _ ->
                                        loadNotificationPrivacySetting()
                                    },
                                    negativeAction = { _, _ ->
                                        this@NotificationsManagementFragment.activity
                                            ?.onBackPressedDispatcher
                                            ?.onBackPressed()
                                    }
                                )
                        }

                        progress?.dismiss()
                    }

                    is Response.Loading -> {
                        progress?.show()
                    }

                    else -> { Unit }
                }
            }

        userViewModel
            ?.notificationSetting
            ?.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Success<*> -> {
                        // The success payload of this stream is taken to be the Boolean setting.
                        updateNotificationView(response.data as Boolean)

                        // Both flags are cleared so that onResume stops retrying once the server
                        // value is shown.
                        updateInProgress.set(false)
                        getInProgress.set(false)

                        progress?.dismiss()

                        loaded.set(true)
                    }

                    is Response.Error ->
                        if ((response.networkError as? NetworkError.HttpError)?.httpCode == 401) {
                            // An HTTP 401 requests logout instead of showing a dialog. Any other
                            // error offers a retry of getNotificationSetting or a way back. The
                            // also block dismisses progress in both branches.
                            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                userViewModel?.requestLogout()
                            }
                        } else {
                            activity?.let { activity ->
                                dialog =
                                    activity.showErrorDialog(
                                        positiveAction = { _, _ ->
                                            getNotificationSetting()
                                        },
                                        negativeAction = { _, _ ->
                                            activity.onBackPressedDispatcher.onBackPressed()
                                        }
                                    )
                            }
                        }.also { progress?.dismiss() }

                    is Response.Loading -> {
                        progress?.show()
                    }

                    else -> {
                        Unit
                    }
                }
            }

        // Only on first creation; after recreation, LiveData hands its latest value to the new
        // observers, so no new request is made.
        if (savedInstanceState == null) loadNotificationPrivacySetting()
    }

    override fun onResume() {
        super.onResume()
        // While an error dialog is showing, the retry is left to its buttons.
        if (dialog?.isShowing == true) return

        // If both flags are set, only this branch runs. The prompt appears only when the user has
        // a token and the auth state holds an access token. Confirming clears the flag and
        // re-reads the setting; it does not send the write again.
        if (updateInProgress.get()) {
            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                val userViewModel = userViewModel ?: return@launchWhenResumed

                val authState = userViewModel.getAuthState()

                if (this@NotificationsManagementFragment.userViewModel?.hasUserToken() == true &&
                    authState.accessToken != null
                ) {
                    showSaveTokenRequest(
                        updatedState = authState,
                        { _, _ ->
                            updateInProgress.set(false)
                            progress?.dismiss()
                            getNotificationSetting()
                        }
                    )
                }
            }
        } else if (getInProgress.get()) {
            // Same recovery for a pending read: confirming clears the read flag and fetches the
            // setting again.
            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                val userViewModel = userViewModel ?: return@launchWhenResumed

                val authState = userViewModel.getAuthState()

                if (this@NotificationsManagementFragment.userViewModel?.hasUserToken() == true &&
                    authState.accessToken != null
                ) {
                    showSaveTokenRequest(
                        updatedState = authState,
                        { _, _ ->
                            getInProgress.set(false)
                            progress?.dismiss()
                            getNotificationSetting()
                        }
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // The binding is dropped before super so that no views are held past the view lifecycle.
        binding = null
        super.onDestroyView()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Programmatic changes in revertSwitchStatus and updateNotificationView detach this
        // listener first, so only user toggles reach this call.
        updateNotificationSetting(isChecked)
    }

    /**
     * Flips the switch back without triggering a write, for example from on to off after a failed
     * enable.
     */
    internal fun revertSwitchStatus() {
        updateInProgress.set(false)
        binding?.notificationSwitch?.run {
            setOnCheckedChangeListener(null)
            isChecked = !isChecked
            setOnCheckedChangeListener(this@NotificationsManagementFragment)
        }
    }

    /**
     * launchWhenResumed waits until the fragment is resumed. The access token is captured before
     * the refresh so that, if no fresh token comes back, the code can tell whether one existed.
     * Fresh token: fetch the setting. No fresh token but an old one and a user token: prompt to
     * save the token, then retry. Otherwise getData handles the exception.
     */
    internal fun getNotificationSetting() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()

            val userViewModel = userViewModel ?: return@launchWhenResumed

            val authState = userViewModel.getAuthState()

            val accessToken = authState.accessToken

            userViewModel.authorizationService?.run {
                authState.performActionWithFreshTokens(this) { freshAccessToken, _, exception ->
                    job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                        if (freshAccessToken != null) {
                            userViewModel.getNotificationSetting(freshAccessToken)
                        } else if (accessToken != null && userViewModel.hasUserToken()) {
                            showSaveTokenRequest(
                                updatedState = userViewModel.getAuthState(),
                                { _, _ ->
                                    getNotificationSetting()
                                }
                            )
                        } else getData(freshAccessToken, exception)
                    }
                }
            }
        }
    }

    /**
     * Same token flow as getNotificationSetting, but for a write. The retry from the save-token
     * prompt sends the same enabled value again.
     */
    internal fun updateNotificationSetting(enabled: Boolean) {
        job =
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                progress?.show()

                val userViewModel = userViewModel ?: return@launchWhenResumed

                val authState = userViewModel.getAuthState()

                val accessToken = authState.accessToken

                userViewModel.authorizationService?.run {
                    authState.performActionWithFreshTokens(this) { freshAccessToken, _, exception ->
                        job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                            if (freshAccessToken != null) {
                                userViewModel.toggleNotificationSetting(enabled, freshAccessToken)
                            } else if (accessToken != null && userViewModel.hasUserToken()) {
                                showSaveTokenRequest(
                                    updatedState = userViewModel.getAuthState(),
                                    { _, _ ->
                                        updateNotificationSetting(enabled)
                                    }
                                )
                            } else updateData(freshAccessToken, exception, enabled)
                        }
                    }
                }
            }
    }

    /**
     * Progress is dismissed here only on failure; on success the setting observer dismisses it
     * when the response arrives.
     */
    internal suspend fun getData(accessToken: String?, exception: AuthorizationException?) {
        val userViewModel = userViewModel ?: return

        if (accessToken != null) {
            userViewModel.getNotificationSetting(accessToken)
        } else {
            Timber.tag(TAG).e(exception)
            // An invalid grant cannot be fixed by retrying, so the user is logged out; any other
            // token error shows a server-error dialog whose button leaves the screen.
            if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
                this@NotificationsManagementFragment.userViewModel?.requestLogout()
            } else {
                // The dialog is shown from a coroutine on the main dispatcher.
                MainScope().launch {
                    activity?.let { activity ->
                        dialog =
                            activity.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.server_error_title,
                                R.string.server_error_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                    activity.onBackPressedDispatcher.onBackPressed()
                                }
                            )
                    }
                }
            }

            progress?.dismiss()
        }
    }

    /**
     * Mirrors getData for a write; the difference is that the error dialog's button reverts the
     * switch to its previous state instead of leaving the screen.
     */
    internal suspend fun updateData(
        accessToken: String?,
        exception: AuthorizationException?,
        enabled: Boolean
    ) {
        val userViewModel = userViewModel ?: return

        if (accessToken != null) {
            userViewModel.toggleNotificationSetting(enabled, accessToken)
        } else {
            Timber.tag(TAG).e(exception)
            if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
                this@NotificationsManagementFragment.userViewModel?.requestLogout()
            } else {
                MainScope().launch {
                    activity?.let { activity ->
                        dialog =
                            activity.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.server_error_title,
                                R.string.server_error_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                    revertSwitchStatus()
                                }
                            )
                    }
                }
            }

            progress?.dismiss()
        }
    }

    /**
     * Sets both the checked state and the on or off label from the server value, with the listener
     * detached so this does not send a write.
     */
    private fun updateNotificationView(enabled: Boolean) {
        binding?.notificationSwitch?.run {
            setOnCheckedChangeListener(null)
            isChecked = enabled
            text = if (enabled) {
                getString(R.string.notifications_checkbox_text_on)
            } else {
                getString(R.string.notifications_checkbox_text_off)
            }
            setOnCheckedChangeListener(this@NotificationsManagementFragment)
        }
    }

    /**
     * The result arrives through the notificationsPrivacy observer set up in onViewCreated.
     */
    internal fun loadNotificationPrivacySetting() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            userViewModel?.getNotificationPrivacySetting()
        }
    }

    companion object {

        /**
         * Used as the Timber log tag; the value is the class's toString, which begins with "class
         * ".
         */
        val TAG: String = NotificationsManagementFragment::class.java.toString()

        @JvmStatic
        fun newInstance(): NotificationsManagementFragment {
            return NotificationsManagementFragment()
        }
    }
}
