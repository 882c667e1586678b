/*
 * Gives Koin a view model owner backed by the host activity's store and saved state, so the view
 * models it resolves belong to the activity rather than the fragment.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class SharedViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * requireActivity throws if the fragment is not attached, and each cast throws if the activity
     * lacks that interface.
     */
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(
            fragment.requireActivity() as ViewModelStoreOwner,
            fragment.requireActivity() as SavedStateRegistryOwner
        )
    }
}
