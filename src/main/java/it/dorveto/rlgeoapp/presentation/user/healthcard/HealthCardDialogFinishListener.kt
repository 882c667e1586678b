package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/**
 * Terminates the current activity containing a HealthCardFragment.
 *
 * This listener is meant for a dialog button: when pressed, the hosting activity is finished
 * after its exit transition.
 *
 * @property activity Reference to a [FragmentActivity]
 */
internal class HealthCardDialogFinishListener(
    private val activity: FragmentActivity
) : (DialogInterface, Int) -> Unit {

    /**
     * Dialog and which are ignored, so any button this listener is attached to finishes the
     * activity the same way.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        // Unlike finish(), this lets a running shared-element or exit transition play first; on
        // platforms without transitions it simply finishes.
        ActivityCompat.finishAfterTransition(activity)
    }
}
