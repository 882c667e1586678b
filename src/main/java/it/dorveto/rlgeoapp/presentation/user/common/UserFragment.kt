/*
 * Serves as a base for user screens: it holds an optional UserViewModel that subclasses assign,
 * and forces a logout through it. A forced logout happens when the session proves invalid on
 * resume or when the identity error callback fires. The resume check runs only after a subclass
 * sets loaded to true. When the view is destroyed it cancels the stored job, and it delegates
 * saving the auth state to the view model.
 */
package it.dorveto.rlgeoapp.presentation.user.common

import android.content.DialogInterface

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.user.UserViewModel

import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.Cipher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.openid.appauth.AuthState

abstract class UserFragment : BaseProtectedFragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    companion object {
        private val TAG = UserFragment::class.java.toString()
    }

    /**
     * Every use goes through a null-safe call, so while this is null the session check, logout and
     * auth state saving do nothing.
     */
    var userViewModel: UserViewModel? = null
        protected set

    /**
     * Until a subclass sets this to true, onResume skips the session check.
     */
    protected val loaded = AtomicBoolean(false)

    var job: Job? = null

    override fun onResume() {
        super.onResume()
        if (loaded.get()) {
            // The coroutine is tied to the view lifecycle, and the session check itself runs on
            // Dispatchers.Default.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    async {
                        userViewModel?.let { viewModel ->
                            // An expired session forces a logout
                            if (!viewModel.isSessionValid()) {
                                viewModel.signalForcedLogout(true)
                                viewModel.requestLogout()
                            }
                            viewModel
                        }
                    }
                }.await()
            }
        }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel?.let { viewModel ->
                viewModel.signalForcedLogout(true)
                viewModel.requestLogout()
            }
        }
    }

    override fun onDestroyView() {
        // This cancels any running job and clears the reference before the view is torn down, so a
        // recreated view starts without a stale job.
        job?.cancel().also { job = null }
        super.onDestroyView()
    }

    open fun canGoBack(): Boolean = false

    open fun goBack() { }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // If no view model is set, this returns without saving anything.
        userViewModel?.saveAuthState(authState, cipher)
    }
}
