/*
 * Dialog button listener that calls the fragment's loadHealthCard. It ignores the dialog and the
 * button arguments.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface

internal class ReloadHealthCardListener2(private val fragment: HealthCardFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.loadHealthCard()
    }
}
