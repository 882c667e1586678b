/*
 * Dialog click listener that holds a fixed error code and forwards it to onErrorAction, whichever
 * button was pressed.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

internal class ErrorCodeOnClick(
    private val onErrorAction: (Int) -> Unit,
    private val errorCode: Int
) : (DialogInterface, Int) -> Unit {
    override fun invoke(di: DialogInterface, which: Int) {
        onErrorAction(errorCode)
    }
}
