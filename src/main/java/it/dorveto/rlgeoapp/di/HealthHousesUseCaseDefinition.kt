/*
 * Builds the health houses use case from geocoding, directions, its repository and its mapper, all
 * resolved when Koin first creates the singleton.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.HealthHousesUseCase
import it.dorveto.rlgeoapp.domain.usecases.HealthHousesUseCaseImpl
import org.koin.core.definition.Definition

internal val healthHousesUseCaseDefinition: Definition<HealthHousesUseCase> = {
    HealthHousesUseCaseImpl(
        geoCodingUseCase = get(),
        directionsUseCase = get(),
        healthHousesRepository = get(),
        healthHousesMapper = get()
    )
}
