/*
 * Builds the breast centers use case for Koin; each get() resolves by its constructor parameter's
 * type, so all four dependencies must be registered.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.BreastCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.BreastCentersUseCaseImpl
import org.koin.core.definition.Definition

internal val breastCentersUseCaseDefinition: Definition<BreastCentersUseCase> = {
    BreastCentersUseCaseImpl(
        geoCodingUseCase = get(),
        directionsUseCase = get(),
        breastCentersRepository = get(),
        breastCentersMapper = get()
    )
}
