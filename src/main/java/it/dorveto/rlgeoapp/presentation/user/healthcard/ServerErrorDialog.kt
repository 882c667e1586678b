package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface

import androidx.core.app.ActivityCompat

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.extensions.showNeutralDialog

/**
 * Show a common error dialog when a server error has occurred while calling its backend.
 * Pressing the button finishes the hosting activity.
 */
internal fun HealthCardFragment.showServerErrorDialog() {
    // When the fragment is detached, activity is null and no dialog is shown, so the dialog field
    // keeps its previous value.
    activity?.let { activity ->
        dialog = activity.showNeutralDialog(
            icon = R.drawable.ic_error_outline,
            title = R.string.server_error_title,
            message = R.string.server_error_message,
            buttonText = R.string.ok_button,
            callback = { _: DialogInterface, _: Int ->
                ActivityCompat.finishAfterTransition(activity)
            }
        )
    }
}
