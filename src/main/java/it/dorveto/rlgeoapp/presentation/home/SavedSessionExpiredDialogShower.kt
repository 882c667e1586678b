package it.dorveto.rlgeoapp.presentation.home

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal class SavedSessionExpiredDialogShower(private val fragment: HomeSectionFragment) {

    fun show() {
        fragment.apply {
            // If the fragment is detached, activity is null and the stored dialog becomes null
            // instead of showing anything.
            dialog = fragment.activity?.run {
                // Single OK button that only dismisses; unlike the forced logout dialog, the same
                // message triggers no logout here.
                showNeutralDialog(
                    R.drawable.ic_info_outline_black,
                    titleId = R.string.saved_auth_state_expired_title,
                    titleExtraId = R.string.generic_error_message,
                    message = getString(
                        R.string.saved_auth_state_expired_message,
                        SaluteLazioApplication.refreshTokenDuration
                    ),
                    buttonTextId = R.string.ok_button,
                    listener = SavedSessionExpiredDismissListener
                )
            }
        }
    }
}
