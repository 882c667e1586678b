/*
 * Shows which authorizations the signed-in user can pick for a health-record menu item, and hands
 * the chosen one to a view model shared with other screens. onViewCreated binds the list and
 * observes the view model's authorizations LiveData. getAuthorizations gets fresh tokens through
 * AppAuth, may offer to save a renewed token, and then calls loadAuthorizations, which asks the
 * view model to fetch. Results return only through that observer, which selects a single result
 * directly, lists several, or shows retry/back dialogs and logs out on 401. getInProgress is
 * shared by the token callback, the observer and onResume.
 */
package it.dorveto.rlgeoapp.presentation.user.authorizations

import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentAuthorizationsBinding
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import net.openid.appauth.AuthorizationException


import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AuthorizationsFragment : UserFragment(R.layout.fragment_authorizations),
    AuthorizationsAdapter.AuthorizationClickListener {

    companion object {
        private const val ITEM_TYPE_EXTRA_KEY = "item_type"
        /**
         * Same key as the argument key, so both the newInstance argument and the saved-state entry
         * are read at onViewCreated with one lookup.
         */
        private const val ITEM_TYPE_BUNDLE_KEY = ITEM_TYPE_EXTRA_KEY
        val TAG = AuthorizationsFragment::class.java.toString()

        @JvmStatic
        fun newInstance(homeMenuItemType: HomeMenuItemType) =
            AuthorizationsFragment()
                .apply {
                    // The item type is stored by bundleOf and read back with getSerializable in
                    // onViewCreated.
                    arguments = bundleOf(
                        ITEM_TYPE_EXTRA_KEY to homeMenuItemType
                    )
                }
    }

    /**
     * Held only between onViewCreated and onDestroyView, so the view hierarchy is not kept after
     * the view is destroyed.
     */
    private var binding: FragmentAuthorizationsBinding? = null
    private var itemType: HomeMenuItemType? = null

    /**
     * Set to true when the fresh-token callback runs and cleared only on a Success response;
     * onResume reads it to decide whether to re-offer the token save.
     */
    val getInProgress = AtomicBoolean(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userViewModel = getSharedViewModel()

        // Arguments win over saved state; if neither holds a HomeMenuItemType, itemType is null
        // and the generic title is used.
        itemType = (arguments?.getSerializable(ITEM_TYPE_BUNDLE_KEY) ?: savedInstanceState?.getSerializable(ITEM_TYPE_BUNDLE_KEY)) as? HomeMenuItemType

        val binding = FragmentAuthorizationsBinding.bind(view)
        binding.authorizations.layoutManager = LinearLayoutManager(binding.root.context)
        binding.authorizationsTitle.apply {
            text = when (itemType) {
                HomeMenuItemType.HEALTH_RECORD -> getString(R.string.health_records_authorizations_records)
                HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT -> getString(R.string.health_records_authorizations_consent)
                HomeMenuItemType.HEALTH_RECORD_MY_DATA -> getString(R.string.health_records_authorizations_my_data)
                else -> getString(R.string.health_records_authorizations_generic)
            }
            // Hidden until a response lists more than one authorization.
            visibility = View.INVISIBLE
        }

        this.binding = binding

        userViewModel?.apply {
            // Observed with the view lifecycle, so the observer is removed in onDestroyView and
            // re-added on the next onViewCreated.
            authorizations?.observe(viewLifecycleOwner, { state ->
                state?.let {
                    when (it) {
                        is Response.Loading -> {
                            progress?.show()
                        }
                        is Response.Success -> {
                            getInProgress.set(false)
                            // With exactly one authorization it is selected without showing the
                            // list, and loaded stays unset; an empty list takes the else branch
                            // and shows an empty list with the title.
                            if (it.data.size == 1) userViewModel?.setAuthorization(it.data.first()) else {
                                this@AuthorizationsFragment.binding?.authorizationsTitle?.visibility =
                                    View.VISIBLE
                                initializeAuthorizations(it.data)
                                updateTitle(getString(R.string.health_records_authorizations_title))

                                loaded.set(true)
                            }
                            progress?.dismiss()
                        }
                        is Response.Error -> {
                            // Any HttpError whose body carries a result gets the asur dialog
                            // whatever its code, so a 401 with such a body does not reach the
                            // logout branch.
                            val asurError = (it.networkError as? NetworkError.HttpError)?.data?.result
                            if (asurError != null) {
                                activity?.let { context ->
                                    dialog = context.showErrorDialog(
                                        title = R.string.health_card_asur_title,
                                        message = R.string.health_card_asur_message,
                                        positiveAction = { _, _ -> getAuthorizations() },
                                        negativeAction = { _, _ -> navigateBack() }
                                    )
                                }
                            } else {
                                when ((it.networkError as? NetworkError.HttpError)?.httpCode) {
                                    // A 401 without that body logs out once the view is resumed,
                                    // with no dialog.
                                    401 -> job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        userViewModel?.requestLogout()
                                    }
                                    else -> {
                                        // Other failures offer retry through getAuthorizations or
                                        // going back; EmptyResultException only changes the
                                        // dialog's title and message.
                                        if (it.exception is EmptyResultException)
                                            activity?.let { context ->
                                                dialog = context.showErrorDialog(
                                                    title = R.string.health_card_empty_title,
                                                    message = R.string.health_card_empty_message,
                                                    positiveAction = { _, _ -> getAuthorizations() },
                                                    negativeAction = { _, _ -> navigateBack() }
                                                )
                                            }
                                        else
                                            activity?.let { context ->
                                                dialog = context.showErrorDialog(
                                                    positiveAction = { _, _ -> getAuthorizations() },
                                                    negativeAction = { _, _ -> navigateBack() }
                                                )
                                            }
                                    }
                                }
                            }
                            progress?.dismiss()
                        }
                    }
                }
            })
        }

        // Loads only on first creation; after recreation the LiveData redelivers its latest state
        // to the new observer.
        if (savedInstanceState == null) {
            getAuthorizations()
        }
    }

    override fun onResume() {
        super.onResume()

        // Resumes an interrupted load: getInProgress is set once fresh tokens arrive and cleared
        // once the authorizations arrive, so returning to the screen mid-flow re-offers the
        // token save unless a dialog is already open.
        if (dialog?.isShowing != true && getInProgress.get()) {
            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                userViewModel?.let { vm ->
                    val authState = vm.getAuthState()

                    // The save offer needs both a stored user token and a current access token;
                    // otherwise nothing is shown and the flow waits for a new getAuthorizations
                    // call.
                    if (userViewModel?.hasUserToken() == true && authState.accessToken != null) {
                        showSaveTokenRequest(authState) { token, ex ->
                            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed { loadAuthorizations(token, ex) }
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the saved-state fallback in onViewCreated restore the type after recreation.
        itemType?.let { outState.putSerializable(ITEM_TYPE_BUNDLE_KEY, it) }
    }

    override fun onDestroyView() {
        // Cleared before super so later callbacks see null and skip view updates.
        binding = null
        super.onDestroyView()
    }

    // Refreshes the tokens if needed; a renewed token is offered for saving before loading.
    fun getAuthorizations() {
        // The block is suspended until the view is resumed, so it does not run while the screen is
        // in the background.
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            userViewModel ?: return@launchWhenResumed

            userViewModel?.let { vm ->
                val authState = vm.getAuthState()
                // Captured before the refresh so a renewed token can be detected in the callback.
                val previousToken = authState.accessToken

                vm.authorizationService?.let {
                    authState.performActionWithFreshTokens(it) { token, _, ex ->
                        job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                            getInProgress.set(true)
                            val newState = vm.getAuthState()

                            // Example: previous token "A", callback token "B" stores the new state
                            // and may offer saving; callback token "A" loads directly. A null
                            // token after a non-null one also counts as changed, but still ends in
                            // loadAuthorizations with the exception.
                            if (previousToken != token) {
                                vm.updateAuthState(newState)

                                if (userViewModel?.hasUserToken() == true && token != null) {
                                    showSaveTokenRequest(newState) { t, e ->
                                        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed { loadAuthorizations(t, e) }
                                    }
                                } else loadAuthorizations(token, ex)
                            } else loadAuthorizations(token, ex)
                        }
                    }
                }
            }
        }
    }

    private fun initializeAuthorizations(authorizations: List<Authorization>) {
        binding?.authorizations?.apply {
            // A new adapter is built per response, with this fragment receiving item clicks.
            adapter = AuthorizationsAdapter(authorizations, this@AuthorizationsFragment)
        }
    }

    /**
     * Yields Unit when there is no view model, matching the listener's return type.
     */
    override fun onAuthorizationClicked(authorization: Authorization) =
        userViewModel?.setAuthorization(authorization) ?: Unit

    suspend fun loadAuthorizations(token: String?, ex: AuthorizationException?) {
        userViewModel ?: return

        if (token != null)
            // The result is delivered to the observer set up in onViewCreated, which also
            // dismisses the progress.
            userViewModel?.getAuthorizations(token)
        else {
            Timber.tag(TAG).e(ex)

            // An invalid grant means the session can't be refreshed, so the user is logged out;
            // other token failures show an error whose button finishes the activity.
            if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == ex)
                userViewModel?.requestLogout()
            else
                MainScope().launch {
                    activity?.let {
                        dialog = it.showNeutralDialog(
                            icon = R.drawable.ic_error_outline,
                            title = R.string.server_error_title,
                            message = R.string.server_error_message,
                            buttonText = R.string.ok_button,
                            callback = { _, _ -> ActivityCompat.finishAfterTransition(it) }
                        )
                    }
                }

            // Dismissed here only on the failure path, because a successful request leaves
            // dismissal to the observer.
            progress?.dismiss()
        }
    }
}
