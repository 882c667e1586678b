/*
 * Shows the same expiry notice as the forced-logout dialog, but its button runs NoOpDialogClick,
 * so pressing it starts no logout.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal inline fun InfoPageSectionFragment.showSavedAuthExpiredDialog() {
    // Null when there is no activity; the message embeds the refresh-token duration.
    this.dialog = activity?.run {
        showNeutralDialog(
            R.drawable.ic_info_outline_black,
            R.string.saved_auth_state_expired_title, R.string.generic_error_message,
            messageText = getString(
                R.string.saved_auth_state_expired_message,
                SaluteLazioApplication.refreshTokenDuration
            ),
            buttonText = R.string.ok_button, callback = NoOpDialogClick
        )
    }
}
