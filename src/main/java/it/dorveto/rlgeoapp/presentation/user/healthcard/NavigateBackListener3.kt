/*
 * Dialog button listener that navigates the fragment back. Neither the dialog nor the button index
 * affects it.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface
import it.dorveto.rlgeoapp.extensions.navigateBack

internal class NavigateBackListener3(private val fragment: HealthCardFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) = fragment.navigateBack()
}
