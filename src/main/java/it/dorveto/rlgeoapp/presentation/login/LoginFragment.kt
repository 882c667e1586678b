/*
 * Runs the authorization-code sign-in: requestAuthorization asks UserViewModel for the sign-in
 * intent and launches it through authorizationLauncher, whose callback hands the returned data to
 * requestAccessToken. Either step failing shows an error dialog whose retry starts over from
 * requestAuthorization and whose cancel finishes the activity.
 */
package it.dorveto.rlgeoapp.presentation.login

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.common.BaseFragment
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Shown by LoginActivity while the user is not authorized: opens the sign-in page of the identity
 * provider and exchanges the code it returns for the tokens. LoginActivity observes the user state
 * and takes over once the user is authorized.
 */
class LoginFragment : BaseFragment(R.layout.fragment_login) {

    companion object {
        val TAG = LoginFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = LoginFragment()
    }

    private val userViewModel: UserViewModel by sharedViewModel()

    /**
     * Registered as a property initializer, so registration happens while the fragment is created,
     * before it starts, as the Activity Result API requires. The callback runs in the fragment's
     * lifecycleScope, not the view's, and result.data may be null.
     */
    private val authorizationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        lifecycleScope.launch {
            progress?.show()
            val response = userViewModel.requestAccessToken(result.data)
            progress?.dismiss()
            // Success needs no action here.
            if (response.data == null) {
                Timber.tag(TAG).e(response.error)
                showLoginError()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated fragment is already waiting for the result of the sign-in page.
        if (savedInstanceState == null) {
            requestAuthorization()
        }
    }

    private fun requestAuthorization() {
        viewLifecycleOwner.lifecycleScope.launch {
            progress?.show()
            // A thrown exception is logged and treated like a response without an intent, so both
            // paths end in showLoginError.
            val response = try {
                userViewModel.requestAuthorizationCodeIntent()
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
                null
            }
            progress?.dismiss()
            val intent = response?.data
            if (intent != null) {
                authorizationLauncher.launch(intent)
            } else {
                Timber.tag(TAG).e(response?.error)
                showLoginError()
            }
        }
    }

    private fun showLoginError() {
        // Does nothing once the fragment is detached from its activity.
        val activity = activity ?: return
        dialog = activity.showErrorDialog(
            positiveAction = { _, _ -> requestAuthorization() },
            negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(activity) }
        )
    }
}
