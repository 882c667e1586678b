/*
 * Dialog button callback that starts forceLogoutFromResume for the stored fragment and model. The
 * work runs in the fragment's view lifecycle scope and only once that view is resumed.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

import androidx.lifecycle.lifecycleScope

internal class ResumeLogoutDialogListener(
    private val fragment: ContattiSectionFragment,
    private val model: ContattiUtiliViewModel
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // launchWhenResumed suspends until the view lifecycle is resumed. If the view is destroyed
        // first, the forced logout is cancelled and never runs.
        fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            fragment.forceLogoutFromResume(model)
        }
    }
}
