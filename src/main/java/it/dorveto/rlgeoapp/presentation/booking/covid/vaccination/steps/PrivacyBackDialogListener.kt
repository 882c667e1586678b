/*
 * Dialog callback that pops the back stack down to the entry tagged
 * CovidVaccinePrivacyFragment.TAG; with flags 0 that entry stays on the stack.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

private class PrivacyBackDialogListener(private val activity: FragmentActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        activity.supportFragmentManager.popBackStack(CovidVaccinePrivacyFragment.TAG, 0)
    }
}
