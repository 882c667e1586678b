/*
 * Builds the boot use case for Koin, injecting the app data repository resolved by its type.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.BootUseCase
import it.dorveto.rlgeoapp.domain.usecases.BootUseCaseImpl
import org.koin.core.definition.Definition

internal val bootUseCaseDefinition: Definition<BootUseCase> = {
    BootUseCaseImpl(
        appDataRepository = get()
    )
}
