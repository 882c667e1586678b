/*
 * No-op dialog callback that discards its dialog and button index arguments.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

internal object SavedSessionExpiredDismissListener : (DialogInterface, Int) -> Unit {

    override fun invoke(di: DialogInterface, i: Int) {
        // No-op
    }
}
