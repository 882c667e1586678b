/*
 * Builds the health card centers use case; geocoding and directions arrive as the shared
 * singletons registered in useCasesModule, so every center use case reuses them.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.HealthCardCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.HealthCardCentersUseCaseImpl
import org.koin.core.definition.Definition

internal val healthCardCentersUseCaseDefinition: Definition<HealthCardCentersUseCase> = {
    HealthCardCentersUseCaseImpl(
        geoCodingUseCase = get(),
        directionsUseCase = get(),
        healthCardCentersRepository = get(),
        healthCardCenterMapper = get()
    )
}
