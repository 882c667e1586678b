/*
 * Shows the same expired-session dialog as showForcedLogoutDialog, with the refresh token duration
 * in its message. Its OK button uses the no-op CheckSavedSessionDismissListener, so no logout
 * follows.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal fun ContattiSectionFragment.showSavedAuthStateExpiredDialog() {
    // When the fragment is detached, activity is null, nothing is shown and the dialog field
    // becomes null.
    dialog = activity?.let {
        it.showNeutralDialog(
            icon = R.drawable.ic_info_outline_black,
            title = R.string.saved_auth_state_expired_title,
            message = R.string.generic_error_message,
            messageText = it.getString(
                R.string.saved_auth_state_expired_message,
                SaluteLazioApplication.refreshTokenDuration
            ),
            buttonText = R.string.ok_button,
            callback = CheckSavedSessionDismissListener
        )
    }
}
