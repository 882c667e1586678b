package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

/** Biometric prompt dialog action that finishes the activity after the transition. */
private class FinishAfterTransitionNegativeListener(private val activity: MainActivity) : (DialogInterface, Int) -> Unit {
    /**
     * Same effect as the positive listener: the activity finishes after its exit transition.
     */
    override fun invoke(p1: DialogInterface, p2: Int) = ActivityCompat.finishAfterTransition(activity)
}
