/*
 * Supplies a ViewModelOwner built from one ComponentActivity, passing the activity as both
 * arguments to ViewModelOwner.from on every call.
 */
package it.dorveto.rlgeoapp.presentation

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityViewModelOwnerProvider(
    private val activity: ComponentActivity
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(activity, activity)
}
