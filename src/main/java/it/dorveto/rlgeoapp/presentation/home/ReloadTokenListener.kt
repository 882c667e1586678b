/*
 * Dialog click callback that makes the held fragment reload the user token, ignoring which button
 * was pressed.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

internal class ReloadTokenListener(private val fragment: HomeSectionFragment) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.reloadUserToken()
    }
}
