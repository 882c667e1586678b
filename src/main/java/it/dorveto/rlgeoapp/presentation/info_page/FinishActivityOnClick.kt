package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Listener class when the user chooses to leave the activity.
 *
 * @property activity the activity where the fragment is shown.
 */
@Suppress("ClassName")
internal class FinishActivityOnClick(
    private val activity: AppCompatActivity
) : (DialogInterface, Int) -> Unit {

    /**
     * Close the activity.
     *
     * @param dialog the dialog.
     * @param which the button that has been clicked.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        // Finishes after any shared element exit transition has run, instead of cutting it off;
        // the dialog and button are ignored.
        ActivityCompat.finishAfterTransition(activity)
    }
}
