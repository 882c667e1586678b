/*
 * Wraps a fragment as a Koin ViewModelOwner, passing it for both arguments.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

private fun Fragment.viewModelOwner(): ViewModelOwner {
    return ViewModelOwner.from(this, this)
}
