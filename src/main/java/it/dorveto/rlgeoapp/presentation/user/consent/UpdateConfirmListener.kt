/*
 * Dialog confirm listener that runs the consent update while one is pending, and otherwise reloads
 * the consent.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.content.DialogInterface

class UpdateConfirmListener(private val fragment: HealthRecordsConsentManagementFragment) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(p1: DialogInterface, p2: Int) {
        if (fragment.updateInProgress.get()) fragment.updateConsentSetting()
        else fragment.loadConsent()
    }
}
