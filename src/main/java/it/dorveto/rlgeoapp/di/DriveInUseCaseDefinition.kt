/*
 * Koin definition function that creates a DriveInUseCaseImpl, exposed as DriveInUseCase, from four
 * dependencies resolved from the calling scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.DriveInUseCase
import it.dorveto.rlgeoapp.domain.usecases.DriveInUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DriveInUseCaseDefinition : (Scope, DefinitionParameters) -> DriveInUseCase {
    /**
     * The caller's parameters are ignored, and each argument's type is inferred positionally from
     * the constructor, so each type must already be registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DriveInUseCase =
        DriveInUseCaseImpl(
            scope.get(), scope.get(), scope.get(), scope.get()
        )
}
