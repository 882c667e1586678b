/*
 * Shows a neutral dialog saying the saved authentication has expired, and on its button forces a
 * logout through the given view model.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal inline fun InfoPageSectionFragment.showForcedLogoutDialog(model: InfoPageViewModel) {
    // Stored in the fragment's dialog field, which becomes null if the fragment has no activity.
    this.dialog = activity?.run {
        showNeutralDialog(
            R.drawable.ic_info_outline_black,
            R.string.saved_auth_state_expired_title, R.string.generic_error_message,
            messageText = this@showForcedLogoutDialog.getString(
                R.string.saved_auth_state_expired_message,
                SaluteLazioApplication.refreshTokenDuration
            ), buttonText = R.string.ok_button
        ) { _, _ ->
            this@showForcedLogoutDialog
                .viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    // Runs only while the fragment's view is resumed, and is cancelled if that
                    // view is destroyed first.
                    externalRequested.set(false)
                    with(model) {
                        // The forced-logout flag is signalled before requestLogout, so it is
                        // already set when logout runs.
                        signalForcedLogout(true)
                        requestLogout()
                    }
                }
        }
    }
}
