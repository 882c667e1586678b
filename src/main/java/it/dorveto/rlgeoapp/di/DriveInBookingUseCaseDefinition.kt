/*
 * Koin definition function that builds a DriveInBookingUseCase from six scope-resolved
 * dependencies plus the Android Application, so Koin must have been started with an Android
 * context.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.DriveInBookingUseCase
import it.dorveto.rlgeoapp.domain.usecases.DriveInBookingUseCaseImpl

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DriveInBookingUseCaseDefinition : (Scope, DefinitionParameters) -> DriveInBookingUseCase {
    /**
     * The six scope.get() calls infer their types from DriveInBookingUseCaseImpl's constructor, so
     * argument order must match it; any unregistered type makes Koin throw here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DriveInBookingUseCase =
        DriveInBookingUseCaseImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.androidApplication()
        )
}
