/*
 * Dialog button listener that navigates the fragment back. The dialog and the button that fired it
 * are ignored.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface
import it.dorveto.rlgeoapp.extensions.navigateBack

internal class NavigateBackListener(private val fragment: HealthCardFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) = fragment.navigateBack()
}
