package it.dorveto.rlgeoapp.presentation.contatti_utili

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal fun ContattiSectionFragment.showForcedLogoutDialog(
    model: ContattiUtiliViewModel
) {
    // Same dialog as the expired-session one, but closing it forces a logout.
    dialog = activity?.let {
        it.showNeutralDialog(
            iconResourceId = R.drawable.ic_info_outline_black,
            titleResourceId = R.string.saved_auth_state_expired_title,
            detailsResourceId = R.string.generic_error_message,
            message = getString(
                R.string.saved_auth_state_expired_message,
                SaluteLazioApplication.refreshTokenDuration
            ),
            buttontext = R.string.ok_button,
            onCloseDialogListener = ResumeLogoutDialogListener(this@showForcedLogoutDialog, model)
        )
    }
}
