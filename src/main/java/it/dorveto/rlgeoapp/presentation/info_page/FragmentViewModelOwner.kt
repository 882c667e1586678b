/*
 * Supplies a Koin ViewModelOwner built from the fragment for both arguments, scoping view models
 * to that fragment.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentViewModelOwner(
    private val fragment: Fragment,
) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment, fragment)
    }
}
