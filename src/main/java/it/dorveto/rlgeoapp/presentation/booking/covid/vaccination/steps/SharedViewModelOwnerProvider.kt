/*
 * Supplies a Koin ViewModelOwner built from the fragment's host activity, so view models resolved
 * through it are scoped to the activity and shared across its fragments.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

private class SharedViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so this must
     * only be invoked while it is attached.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            fragment.requireActivity() as ViewModelStoreOwner,
            fragment.requireActivity() as SavedStateRegistryOwner)
}
