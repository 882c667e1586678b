package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

/** No-op action for the recoverable error dialog. */
private object RecoverableErrorIgnoreListener : (DialogInterface, Int) -> Unit {
    /**
     * Both arguments are ignored, so the dialog just dismisses and the activity stays open.
     */
    override fun invoke(p1: DialogInterface, p2: Int) = Unit
}
