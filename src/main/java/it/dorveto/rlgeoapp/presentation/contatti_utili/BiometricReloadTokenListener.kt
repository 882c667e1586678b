/*
 * Dialog click handler that ignores which dialog and button fired and always asks the held
 * fragment to reload the user token.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

class BiometricReloadTokenListener(
    private val fragment: ContattiSectionFragment
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.reloadUserToken()
    }
}
