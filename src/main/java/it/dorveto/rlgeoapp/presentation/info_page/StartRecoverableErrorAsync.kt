/*
 * Starts a deferred in the given scope that clears the view model's authentication-required and
 * close-required flags and returns the model.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal inline fun InfoPageSectionFragment.startRecoverableErrorAsync(scope: CoroutineScope) =
    scope.async {
        // The deferred yields null when the fragment has no view model.
        val safeModel = infoPageViewModel ?: return@async null
        safeModel.updateAuthenticationRequired(false)
        safeModel.signalCloseRequired(false)
        safeModel
    }
