/*
 * On click, launches LogoutRequestTask in the activity's lifecycleScope. This lets the suspending
 * logout call start from a plain click callback, and it is cancelled when the activity is
 * destroyed.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class UserConfirmationDialogClick(private val activity: MainActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        activity.lifecycleScope.launch {
            LogoutRequestTask(activity).run()
        }
    }
}
