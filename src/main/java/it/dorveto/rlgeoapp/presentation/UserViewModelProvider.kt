/*
 * Resolves a UserViewModel from the activity's Koin container. Each invoke passes the stored
 * qualifier, saved-state supplier, owner supplier and parameter definition to getViewModel without
 * changing them.
 */
package it.dorveto.rlgeoapp.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The owner supplier picks the ViewModelStore that keeps the instance, so calls with the same
     * owner and qualifier get the same instance back. The result is typed only as ViewModel, so
     * callers must cast it.
     */
    override fun invoke(): ViewModel = activity.getKoin().getViewModel(qualifier, state, owner, UserViewModel::class, parameters)
}
