/*
 * Builds the primary care centers use case; the directions use case it receives is the
 * star-projected DirectionsUseCase singleton, which Koin finds by class whatever the type
 * argument.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.PrimaryCareCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.PrimaryCareCentersUseCaseImpl
import org.koin.core.definition.Definition

internal val primaryCareCentersUseCaseDefinition: Definition<PrimaryCareCentersUseCase> = {
    PrimaryCareCentersUseCaseImpl(
        geoCodingUseCase = get(),
        directionsUseCase = get(),
        primaryCentersRepository = get(),
        primaryCareCentersMapper = get()
    )
}
