/*
 * Returns the fragment's view model, or null if it has none. If a user token exists but the
 * session is invalid, it also shows a forced logout dialog.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class InfoPageSessionCheck(
    private val fragment: InfoPageSectionFragment,
) {

    suspend fun check(): InfoPageViewModel? {
        val model = fragment.infoPageViewModel ?: return null

        if (fragment.infoPageViewModel?.hasUserToken() != true) return model

        if (!model.isSessionValid()) {
            // The dialog goes through a new main-thread scope, so check returns without waiting
            // for it.
            MainScope().launch {
                fragment.showForcedLogoutDialog(model)
            }
        }

        return model
    }
}
