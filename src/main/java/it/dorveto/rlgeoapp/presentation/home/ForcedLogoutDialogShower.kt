/*
 * Builds the expired-session dialog from the fragment's activity, with a
 * ForcedLogoutDialogListener as its callback, and stores the result in the fragment's dialog
 * field.
 */
package it.dorveto.rlgeoapp.presentation.home

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal class ForcedLogoutDialogShower(
    private val fragment: HomeSectionFragment,
    private val model: HomeSectionViewModel
) {

    fun show() {
        // Inside apply, this and getString refer to the fragment, so the listener receives the
        // fragment itself.
        fragment.apply {
            // With no attached activity, the safe call yields null and dialog is set to null.
            dialog = fragment.activity?.showNeutralDialog(
                R.drawable.ic_info_outline_black,
                title = R.string.saved_auth_state_expired_title,
                message = R.string.generic_error_message,
                messageText = getString(
                    R.string.saved_auth_state_expired_message,
                    SaluteLazioApplication.refreshTokenDuration
                ),
                buttonText = R.string.ok_button,
                callback = ForcedLogoutDialogListener(this, model)
            )
        }
    }
}
