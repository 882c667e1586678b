/*
 * Singleton dialog click callback that ignores both arguments and does nothing.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface


internal object NoOpDialogClick : Function2<DialogInterface, Int, Unit> {
    override fun invoke(di: DialogInterface, i: Int) = Unit
}
