package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

/** No-op behaviour used as a click listener to ignore button interactions. */
private object BiometricPromptIgnoreListener : (DialogInterface, Int) -> Unit {
    /**
     * Both arguments are ignored, so the dialog simply dismisses with no side effect.
     */
    override fun invoke(p1: DialogInterface, p2: Int) = Unit
}
