/*
 * Builds the same expired-session dialog as ForcedLogoutDialogShower, but with a no-op callback,
 * and stores it in the fragment's dialog field.
 */
package it.dorveto.rlgeoapp.presentation.home

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal class SavedSessionExpiredDialogShower(private val fragment: HomeSectionFragment) {

    fun show() {
        fragment.apply {
            // run makes the activity the innermost receiver, so showNeutralDialog and getString
            // resolve on it rather than on the fragment; with no activity, dialog becomes null.
            dialog = fragment.activity?.run {
                showNeutralDialog(
                    R.drawable.ic_info_outline_black,
                    title = R.string.saved_auth_state_expired_title,
                    message = R.string.generic_error_message,
                    messageText = getString(
                        R.string.saved_auth_state_expired_message,
                        SaluteLazioApplication.refreshTokenDuration
                    ),
                    buttonText = R.string.ok_button,
                    callback = SavedSessionExpiredDismissListener
                )
            }
        }
    }
}
