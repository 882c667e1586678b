/*
 * Asynchronously returns the fragment's view model, or null when there is none, and opens a forced
 * logout dialog if the user holds a token but the session is invalid.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal fun ContattiSectionFragment.startSessionCheck(
    scope: CoroutineScope
): Deferred<ContattiUtiliViewModel?> = scope.async {
    val viewModel = contattiSectionViewModel ?: return@async null
    val currentViewModel = contattiSectionViewModel ?: return@async viewModel
    if (!currentViewModel.hasUserToken()) return@async viewModel
    // The dialog is launched without being awaited, so the Deferred completes with the view model
    // right away.
    if (!viewModel.isSessionValid()) MainScope().launch { showForcedLogoutDialog(viewModel) }
    viewModel
}
