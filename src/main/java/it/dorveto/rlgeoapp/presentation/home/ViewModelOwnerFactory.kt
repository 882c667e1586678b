/*
 * Builds a Koin ViewModelOwner from the fragment, passing it for both arguments.
 */
package it.dorveto.rlgeoapp.presentation.home

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

private fun Fragment.fragmentViewModelOwner(): ViewModelOwner = ViewModelOwner.from(this, this)
