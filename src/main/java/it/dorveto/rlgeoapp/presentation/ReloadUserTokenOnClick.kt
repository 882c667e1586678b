/*
 * Dialog click listener that asks MainActivity to reload the user token and hands it the error
 * callback to use.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

internal class ReloadUserTokenOnClick(
    private val activity: MainActivity,
    private val onErrorAction: (Int) -> Unit
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        activity.reloadUserToken(onErrorAction)
    }
}
