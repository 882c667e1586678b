/*
 * Shows a server-error dialog over the fragment's activity and stores it in the fragment's dialog
 * field. Its OK button reverts the consent switch.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

internal class ConsentErrorDialogAction (
    private val fragment: HealthRecordsConsentManagementFragment
) {
    fun run() {
        // Without an attached activity, no dialog is shown and the switch keeps its current value.
        fragment.activity?.let { activity ->
            fragment
                .apply {
                    dialog = activity
                        .showNeutralDialog(
                            R.drawable.ic_error_outline,
                            R.string.server_error_title,
                            R.string.server_error_message,
                            buttonText = R.string.ok_button,
                            callback = { _, _ ->
                                fragment.revertSwitchStatus()
                            }
                        )
                }
        }
    }
}
