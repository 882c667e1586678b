/*
 * Supplies Koin with a ViewModelOwner built from one activity, used both as view model store owner
 * and saved-state registry owner.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider (private val activity: ComponentActivity): () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(activity, activity)
    }
}
