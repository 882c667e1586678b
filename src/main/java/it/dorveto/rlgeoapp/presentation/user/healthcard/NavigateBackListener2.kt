/*
 * Dialog button listener that calls the fragment's navigateBack. It does this the same way for any
 * dialog or button.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface
import it.dorveto.rlgeoapp.extensions.navigateBack

internal class NavigateBackListener2(private val fragment: HealthCardFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) = fragment.navigateBack()
}
