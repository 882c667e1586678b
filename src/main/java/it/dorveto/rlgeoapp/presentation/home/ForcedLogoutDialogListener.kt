/*
 * Dialog callback that, whatever button index it receives, runs the forced-logout sequence in the
 * fragment's view lifecycle scope.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

import androidx.lifecycle.lifecycleScope

internal class ForcedLogoutDialogListener(
    private val fragment: HomeSectionFragment,
    private val model: HomeSectionViewModel
) : (DialogInterface, Int) -> Unit {

    override fun invoke(displayInterface: DialogInterface, selected: Int) {
        // launchWhenResumed holds the block until the view lifecycle is resumed and cancels it
        // when that lifecycle is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            ForcedLogoutAction(fragment, model).perform()
        }
    }
}
