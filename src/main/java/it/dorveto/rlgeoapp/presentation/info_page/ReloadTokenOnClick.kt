package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface

/**
 * Listener class when the user try the reloading the token.
 *
 * @property fragment the fragment that shows the info page.
 */
@Suppress("ClassName")
internal class ReloadTokenOnClick(
    private val fragment: InfoPageSectionFragment
) : (DialogInterface, Int) -> Unit {

    /**
     * Try the reloading of the authentication token.
     *
     * @param dialog the dialog.
     * @param which the button that has been clicked.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        // The dialog and the clicked button are ignored, so every button wired to this listener
        // triggers the same token reload on the fragment.
        fragment.reloadUserToken()
    }
}
