/*
 * Shows the expired-session dialog, with the refresh token duration formatted into its message.
 * Its OK button goes through ResumeLogoutDialogListener, so a forced logout follows once the view
 * is resumed.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal fun ContattiSectionFragment.showForcedLogoutDialog(
    model: ContattiUtiliViewModel
) {
    // When the fragment has no activity, no dialog is shown and the dialog field is set to null.
    dialog = activity?.let {
        it.showNeutralDialog(
            icon = R.drawable.ic_info_outline_black,
            title = R.string.saved_auth_state_expired_title,
            message = R.string.generic_error_message,
            messageText = getString(
                R.string.saved_auth_state_expired_message,
                SaluteLazioApplication.refreshTokenDuration
            ),
            buttonText = R.string.ok_button,
            callback = ResumeLogoutDialogListener(this@showForcedLogoutDialog, model)
        )
    }
}
