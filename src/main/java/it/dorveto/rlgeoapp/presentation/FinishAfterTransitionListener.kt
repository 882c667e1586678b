package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

/** Biometric prompt dialog action that finishes the activity after the transition. */
private class FinishAfterTransitionListener(private val activity: MainActivity) : (DialogInterface, Int) -> Unit {
    /**
     * Finishes the activity whichever button index is passed, letting any exit transition run
     * first.
     */
    override fun invoke(p1: DialogInterface, p2: Int) = ActivityCompat.finishAfterTransition(activity)
}
