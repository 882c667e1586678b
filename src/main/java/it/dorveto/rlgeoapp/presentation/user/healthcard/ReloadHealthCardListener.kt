/*
 * Dialog button listener that starts the health card load on the fragment again, whichever button
 * fired it.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface

internal class ReloadHealthCardListener(private val fragment: HealthCardFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.loadHealthCard()
    }
}
