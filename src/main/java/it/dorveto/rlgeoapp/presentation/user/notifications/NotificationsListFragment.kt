/*
 * Shows the signed-in user's notifications in a list, fetched through a shared user view model
 * after making sure the access token is fresh. onViewCreated sets up the RecyclerView and observes
 * the view model's notificationsList LiveData, turning Loading, Error and Success into the
 * progress indicator, a dialog or logout, and list or placeholder visibility.
 * loadNotificationsList asks AppAuth for fresh tokens, stores a refreshed auth state, and passes
 * the token to getNotificationsList, which only starts the fetch; results arrive back through the
 * observer. Coroutines run with launchWhenResumed on the view lifecycle and are kept in the
 * inherited job field.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentNotificationsListBinding
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.notifications.NotificationsActivity
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import it.dorveto.rlgeoapp.presentation.user.healthcard.HealthCardFragment
import java.net.HttpURLConnection
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class NotificationsListFragment : UserFragment(R.layout.fragment_notifications_list),
    NotificationsListAdapter.NotificationClickListener {
    /**
     * Valid only between onViewCreated and onDestroyView; cleared in onDestroyView so the fragment
     * holds no reference to a destroyed view hierarchy.
     */
    private var binding: FragmentNotificationsListBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Koin shared view model is scoped to the activity, so notificationsList may already
        // hold a result from an earlier view of this fragment.
        userViewModel = getSharedViewModel()

        FragmentNotificationsListBinding.bind(view).apply {
            content.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = NotificationsListAdapter(this@NotificationsListFragment)
            }
            binding = this
        }

        // Bound to viewLifecycleOwner so updates stop once the view is destroyed; null values are
        // skipped.
        userViewModel?.notificationsList?.observe(viewLifecycleOwner, { response ->
            response ?: return@observe
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error -> {
                    // Only HTTP 401 logs the user out. Any other error, including a non-HTTP error
                    // where the cast yields null, shows a dialog whose positive action retries and
                    // whose negative action finishes the activity.
                    when ((response.networkError as? NetworkError.HttpError)?.httpCode) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> job =
                            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                userViewModel?.requestLogout()
                            }
                        else -> activity?.let { activity ->
                            dialog = activity.showErrorDialog(
                                positiveAction = { _, _ ->
                                    loadNotificationsList()
                                },
                                negativeAction = { _, _ ->
                                    ActivityCompat.finishAfterTransition(activity)
                                }
                            )
                        }
                    }
                    progress?.dismiss()
                }
                is Response.Success -> {
                    progress?.dismiss()
                    // Null and empty data are treated alike: the list is hidden and cleared, and
                    // the placeholder is shown.
                    val empty = response.data.isNullOrEmpty()
                    binding?.apply {
                        content.apply {
                            if (empty) {
                                visibility = View.GONE
                                (adapter as? NotificationsListAdapter)?.submitList(listOf())
                            } else {
                                visibility = View.VISIBLE
                                (adapter as? NotificationsListAdapter)?.submitList(response.data)
                            }
                        }
                        placeholder.visibility = if (!empty) View.GONE else View.VISIBLE
                    }
                }
            }
        })

        // Reloads unless a Success is already cached, so returning to the fragment reuses the list
        // while a cached Loading or Error starts a new fetch.
        val successResponse = userViewModel?.notificationsList?.value
        if (successResponse !is Response.Success) {
            loadNotificationsList()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Opens the detail screen for the tapped item's inner notification; does nothing when the
     * fragment is detached.
     */
    override fun onNotificationClicked(extendedNotification: ExtendedNotification) {
        activity?.let { activity ->
            startActivity(
                NotificationsActivity.newIntent(
                    activity,
                    extendedNotification.notification
                )
            )
        }
    }

    private fun loadNotificationsList() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            val viewModel = userViewModel ?: return@launchWhenResumed
            val authState = viewModel.getAuthState()
            // Kept to tell afterwards whether performActionWithFreshTokens replaced the token.
            val currentToken = authState.accessToken
            viewModel.authorizationService?.let { authorizationService ->
                authState.performActionWithFreshTokens(authorizationService) { accessToken, _, ex ->
                    job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                        val freshAuthState = viewModel.getAuthState()
                        // An unchanged token means no refresh took place, so the stored auth state
                        // needs no update.
                        if (currentToken == accessToken) {
                            getNotificationsList(accessToken, ex)
                        } else {
                            // The token was refreshed: store the new auth state
                            viewModel.updateAuthState(freshAuthState)
                            // With a stored user token and a new access token, the user is first
                            // asked to save the refreshed state, and the fetch uses the token
                            // handed back by that request.
                            if (userViewModel?.hasUserToken() == true && accessToken != null) {
                                showSaveTokenRequest(freshAuthState) { token: String?, ex: AuthorizationException? ->
                                    job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        getNotificationsList(token, ex)
                                    }
                                }
                            } else {
                                getNotificationsList(accessToken, ex)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-null token only starts the view model fetch and returns early, leaving the progress
     * indicator for the observer to dismiss. A null token means authorization failed:
     * INVALID_GRANT logs out, and any other error shows a server-error dialog that closes the
     * activity.
     */
    private suspend fun getNotificationsList(token: String?, ex: AuthorizationException?) {
        val viewModel = userViewModel ?: return
        if (token != null) {
            viewModel.getNotificationsList(token)
            return
        } else {
            Timber.tag(HealthCardFragment.TAG).e(ex)
            if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == ex) {
                userViewModel?.requestLogout()
            } else {
                // MainScope runs on the main dispatcher, so the dialog is built on the UI thread.
                MainScope().launch {
                    activity?.let { activity ->
                        dialog = activity.showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.server_error_title,
                            R.string.server_error_message,
                            buttonText = R.string.ok_button,
                            callback = { _, _ ->
                                ActivityCompat.finishAfterTransition(activity)
                            }
                        )
                    }
                }
            }
        }
        progress?.dismiss()
    }

    companion object {
        fun newInstance() = NotificationsListFragment()

        /**
         * toString of a Class gives "class " followed by the fully qualified name.
         */
        val TAG: String = NotificationsListFragment::class.java.toString()
    }
}
