package it.dorveto.rlgeoapp.presentation.user.fse.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NonFatalException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.common.PdfViewerFragment
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

/**
 * The [Fragment] class used for the viewing of a Patient's Health Records.
 */
class HealthRecordDetailFragment : PdfViewerFragment() {
    /** A reference to the shared [UserViewModel] instance. */
    private var userViewModel: UserViewModel? = null

    /** A [Job] instance owned by the fragment for general background usage. */
    private var job: Job? = null

    /** The health repository identifier. */
    private var repositoryId: String? = null

    /** The health authority identifier. */
    private var authorityId: String? = null

    /** A [AtomicBoolean] object set once the health record request has started. */
    private val getInProgress = AtomicBoolean(false)

    /**
     * A [AtomicBoolean] object used to check if the PDF file was correctly read
     * by PdfRenderer.
     */
    private val loaded = AtomicBoolean(false)

    /**
     * Restores the selected identifiers, binds the shared [UserViewModel] and
     * requests the document when the fragment is not being recreated.
     *
     * @param view                  the [View] instance.
     * @param savedInstanceState    the [Bundle] containing saved instance data.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments take precedence over saved state. The same key serves both bundles, so either
        // source yields the identifier the fragment was created with.
        @Suppress("DEPRECATION")
        authorityId = arguments?.getString(AUTHORITY_ID_EXTRA_KEY)
            ?: savedInstanceState?.getString(AUTHORITY_ID_BUNDLE_KEY)

        @Suppress("DEPRECATION")
        repositoryId = arguments?.getString(REPOSITORY_ID_EXTRA_KEY)
            ?: savedInstanceState?.getString(REPOSITORY_ID_BUNDLE_KEY)

        userViewModel = getSharedViewModel()
        registerObservers()

        // The document is requested only on first creation. On recreation the observer registered
        // above receives the latest health record value again from LiveData, so the PDF is
        // restored without a new download.
        if (savedInstanceState == null)
            requestDocument()
    }

    /**
     * Saves soft-referenced objects for quick UI restoration in case of Activity
     * recreation.
     *
     * @param outState  the collector [Bundle] instance.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the current loaded FSE selection identifiers
        authorityId?.let { outState.putString(AUTHORITY_ID_BUNDLE_KEY, it) }
        repositoryId?.let { outState.putString(REPOSITORY_ID_BUNDLE_KEY, it) }
    }

    /**
     * Checks whether the user is logged and refreshes its current identity
     * token if needed.
     */
    override fun onResume() {
        super.onResume()

        // The session is checked only once a PDF has been rendered. Before that, the request flow
        // below handles token validity itself.
        if (loaded.get()) {
            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    async {
                        userViewModel?.run {
                            if (isSessionValid())
                                this
                            else {
                                signalForcedLogout(forcedLogoutRequired = true)
                                requestLogout()
                                this
                            }
                        }
                    }
                }.await()
            }
        }

        // getInProgress is set once the fresh-token callback has run. If the fragment resumes with
        // no dialog on screen, the token-save prompt is shown again so the download can continue.
        if (dialog?.isShowing != true && getInProgress.get()) {
            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                val userViewModel = userViewModel ?: return@launchWhenResumed
                val currentAuthState = userViewModel.getAuthState()

                // The prompt is offered only when the user keeps a stored token and the auth state
                // still holds an access token. Otherwise nothing is loaded on this resume.
                if (userViewModel.hasUserToken() && currentAuthState.accessToken != null) {
                    showSaveTokenRequest(currentAuthState) { newToken, exception ->
                        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            loadHealthRecord(newToken, exception)
                        }
                    }
                }
            }
        }
    }

    /** Cancels any reference to shared coroutines for the destroyed view instance. */
    override fun onDestroyView() {
        // Every launch replaces job, so only the most recently started coroutine is cancelled
        // here. The others end with the view lifecycle scope.
        job?.cancel()
        job = null
        dialog?.dismiss()
        dialog = null

        progress?.dismiss()
        progress = null

        super.onDestroyView()
    }

    /** Registers [healthRecord] [LiveData] objects of the [UserViewModel]. */
    @Suppress("RedundantSamConstructor")
    private fun registerObservers() {
        userViewModel?.healthRecord?.observe(viewLifecycleOwner, Observer {
            when(it) {
                is Response.Success -> {
                    // The Health Record was successfully downloaded: retrieve the
                    // PDF document file path.

                    path = it.data

                    // Check if the document exists and if it can be read
                    val healthRecordFile = File(it.data)

                    // loaded is set only after the first page is rendered, which is what enables
                    // the session check in onResume.
                    if (healthRecordFile.exists() && healthRecordFile.canRead()) {
                        initialize(healthRecordFile)
                        renderCurrentPage()
                        loaded.set(true)
                    } else {
                        // The error dialog is shown due to the fact that the file
                        // was either not found or we do not have the permission to
                        // read it.
                        NonFatalException("PDF file does not exist or is not readable")
                            .also { Timber.tag(TAG).e(it) }

                        activity?.let { host ->
                            dialog = host.showErrorDialog(
                                title = R.string.file_reading_error_title,
                                message = R.string.file_reading_error_message,
                                positiveAction = { _, _ -> requestDocument() },
                                negativeAction = { _, _ -> navigateBack() }
                            )
                        }
                    }

                    progress?.dismiss()
                }
                is Response.Error -> {
                    val errorCode = (it.networkError as? NetworkError.HttpError)
                        ?.httpCode

                    // A 401 logs the user out without an error dialog. The progress indicator is
                    // still dismissed below.
                    if (errorCode == 401) {
                        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            userViewModel?.requestLogout()
                        }
                    } else {
                        // The HTTP error body is cast to FSEErrorResponse. When it or its error is
                        // absent, the dialog receives null title and message.
                        val errorData = (it.networkError as? NetworkError.HttpError)
                            ?.data
                        val error = errorData?.error

                        activity?.let { host ->
                            dialog = host.showErrorDialog(
                                title = error?.title,
                                message = error?.detail,
                                positiveAction = { _, _ -> requestDocument() },
                                negativeAction = { _, _ -> navigateBack() }
                            )
                        }
                    }

                    progress?.dismiss()
                }
                is Response.Loading -> progress?.show()
                else -> {}
            }
        })
    }

    /**
     * Requests an access token from the [AuthState] in order to start the GET
     * request for the Health Record.
     */
    private fun requestDocument() {
        // launchWhenResumed defers the request until the view is resumed, so progress and dialogs
        // are never shown on a paused fragment.
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()

            val userViewModel = userViewModel ?: return@launchWhenResumed
            val currentAuthState = userViewModel.getAuthState()
            val currentToken = currentAuthState.accessToken

            userViewModel.authorizationService?.let { authorizationService ->
                currentAuthState.performActionWithFreshTokens(authorizationService) { newToken, _, exception ->
                    job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                        getInProgress.set(true)

                        val newAuthState = userViewModel.getAuthState()

                        // A different token means a refresh happened. The new auth state is pushed
                        // to the view model before it is used for the download.
                        if (currentToken != newToken) {
                            userViewModel.updateAuthState(newAuthState)

                            // With a stored user token, the refreshed state must be saved first.
                            // The download then starts from the save callback instead of below.
                            if (userViewModel.hasUserToken() && newToken != null) {
                                showSaveTokenRequest(newAuthState) { newToken, exception ->
                                    job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        loadHealthRecord(newToken, exception)
                                    }
                                }

                                // Returning here keeps loadHealthRecord from running twice, once
                                // now and once from the save callback.
                                return@launchWhenResumed
                            }
                        }

                        loadHealthRecord(newToken, exception)
                    }
                }
            }
        }
    }

    /**
     * Callback called in case of user identity error logout request.
     *
     * @param dialogInterface   the current [DialogInterface] instance.
     * @param viewId            the clicked button ID.
     */
    override fun identityErrorCallback(
        dialogInterface: DialogInterface,
        viewId: Int
    ) {
        job = viewLifecycleOwner.lifecycleScope.launch {
            userViewModel?.let {
                it.signalForcedLogout(forcedLogoutRequired = true)
                it.requestLogout()
            }
        }
    }

    /**
     * Saves the given [AuthState] inside the KeyStore.
     *
     * @param authState the [AuthState] to save.
     * @param cipher    the [Cipher] instance used for the KeyStore encryption.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(
        authState: AuthState,
        cipher: Cipher
    ) {
        userViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Starts the Health Record download process.
     *
     * @param newToken      the valid identity token.
     * @param exception     the [AuthorizationException] object thrown from
     *                      [requestDocument].
     */
    private suspend fun loadHealthRecord(
        newToken: String?,
        exception: AuthorizationException?
    ) {
        getInProgress.set(false)

        // Without the view model, the method returns without dismissing the progress indicator.
        userViewModel ?: return

        if (newToken != null) {
            val id = id
            val authorityId = authorityId
            val repositoryId = repositoryId

            val viewModel: UserViewModel? = userViewModel

            // All identifiers must be present. If any is missing, the code falls through to the
            // error branch, where exception may be null.
            if (id != null && authorityId != null && repositoryId != null && viewModel != null) {
                viewModel.getHealthRecord(
                    accessToken = newToken,
                    id = id,
                    authorityId = authorityId,
                    repositoryId = repositoryId,
                )

                return
            }
        }

        Timber.tag(TAG).e(exception)

        // An invalid grant means the session cannot be refreshed, so the user is logged out
        // instead of being offered a retry.
        if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
            userViewModel?.requestLogout()
        } else {
            // The dialog is launched on the main dispatcher so it is shown on the UI thread
            // whichever context called this method.
            MainScope().launch {
                activity?.let { host ->
                    dialog = host.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.server_error_title,
                        message = R.string.server_error_message,
                        buttonText = R.string.ok_button,
                        callback = { _, _ -> navigateBack() }
                    )
                }
            }
        }

        // Reached only on the error paths, because a successful request returns above and leaves
        // the progress indicator to the observer.
        progress?.dismiss()
    }

    companion object {
        /** The arguments [Bundle] authority ID key. */
        private const val AUTHORITY_ID_EXTRA_KEY = "authority"

        /** The arguments [Bundle] health repository ID key. */
        private const val REPOSITORY_ID_EXTRA_KEY = "repository"

        /** The saved instance [Bundle] authority ID key. */
        private const val AUTHORITY_ID_BUNDLE_KEY = "authority"

        /** The saved instance [Bundle] health repository ID key. */
        private const val REPOSITORY_ID_BUNDLE_KEY = "repository"

        /** Class identification tag. */
        val TAG = HealthRecordDetailFragment::class.java.toString()

        /**
         * Builds a new [HealthRecordDetailFragment] instance given a Health Record
         * [id] as key.
         *
         * @param id    the report identifying code.
         */
        @JvmStatic
        fun newInstance(id: String, authorityId: String, repositoryId: String): HealthRecordDetailFragment =
            HealthRecordDetailFragment().apply {
                // The authority and repository keys match the saved-instance keys, so
                // onViewCreated reads them the same way from either bundle.
                arguments = Bundle().apply {
                    putString("id", id)

                    @Suppress("DEPRECATION")
                    putString(AUTHORITY_ID_EXTRA_KEY, authorityId)

                    @Suppress("DEPRECATION")
                    putString(REPOSITORY_ID_EXTRA_KEY, repositoryId)
                }
            }
    }
}
