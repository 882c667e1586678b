/*
 * Supplies Koin with a view model owner scoped to the fragment's activity, so view models resolved
 * through it are shared with that activity's other fragments.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class SharedViewModelOwnerProvider constructor(private val fragment: Fragment) : Function0<ViewModelOwner> {

    override fun invoke(): ViewModelOwner {
        // requireActivity throws if the fragment is not attached.
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }

}
