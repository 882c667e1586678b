package it.dorveto.rlgeoapp.presentation

import it.dorveto.rlgeoapp.presentation.home.HomeSectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Error action launcher used to request the activity closure. */
private class OnErrorActionLauncher(private val activity: MainActivity) {

    /**
     * Launches this error action coroutine.
     *
     * Invoked to reset authentication flag and request an activity closure.
     *
     * This coroutine resolves to the [HomeSectionViewModel] of the activity, or to null if none is available.
     *
     * @return A deferred [HomeSectionViewModel] containing close required signal.
     */
    fun CoroutineScope.launchErrorAction(): Deferred<HomeSectionViewModel?> = async {

        // apply returns the same view model, so the deferred holds it, or null when none exists.
        activity.homeSectionViewModel?.apply {

            // The authentication flag is cleared before the close signal is raised.
            updateAuthenticationRequired(false)
            signalCloseRequired(true)

        }

    }

}
