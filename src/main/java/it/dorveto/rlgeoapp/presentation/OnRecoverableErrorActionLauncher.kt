package it.dorveto.rlgeoapp.presentation

import it.dorveto.rlgeoapp.presentation.home.HomeSectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Recoverable error action launcher that keeps the activity open. */
private class OnRecoverableErrorActionLauncher(private val activity: MainActivity) {

    /**
     * Launches this recoverable error action coroutine.
     *
     * Invoked to reset authentication flag and signal that no activity closure is required.
     *
     * This coroutine resolves to the [HomeSectionViewModel] of the activity, or to null if none is available.
     *
     * @return A deferred [HomeSectionViewModel] containing close not required signal.
     */
    fun CoroutineScope.launchRecoverableErrorAction(): Deferred<HomeSectionViewModel?> = async {

        // apply returns the view model, so the deferred resolves to it, or to null when absent.
        activity.homeSectionViewModel?.apply {

            // Same order as the unrecoverable case; only the close signal differs, false here.
            updateAuthenticationRequired(false)
            signalCloseRequired(false)

        }

    }

}
