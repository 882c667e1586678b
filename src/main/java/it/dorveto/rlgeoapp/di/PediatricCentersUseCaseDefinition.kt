/*
 * Builds the pediatric centers use case; if any of the four types lacks a definition, Koin fails
 * when this singleton is first requested, not when the module loads.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.PediatricCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.PediatricCentersUseCaseImpl
import org.koin.core.definition.Definition

internal val pediatricCentersUseCaseDefinition: Definition<PediatricCentersUseCase> = {
    PediatricCentersUseCaseImpl(
        geoCodingUseCase = get(),
        directionsUseCase = get(),
        pediatricCentersRepository = get(),
        pediatricCareCentersMapper = get()
    )
}
