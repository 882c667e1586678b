/*
 * Checks the home view model's session in the given scope and schedules a forced logout dialog
 * when a user token exists but the session is invalid.
 */
package it.dorveto.rlgeoapp.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun HomeSectionFragment.sessionCheckAsync(scope: CoroutineScope): Deferred<HomeSectionViewModel?> = scope.async {
    // Yields null without any check when there is no view model.
    val model = homeSectionViewModel ?: return@async null
    if (homeSectionViewModel?.hasUserToken() == true)
        if(!model.isSessionValid())
            MainScope().launch { ForcedLogoutDialogShower(this@sessionCheckAsync, model).show() }
    model
}
