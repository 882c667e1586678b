/*
 * Builds the ordinary vaccination centers use case; named arguments tie each get() to one
 * parameter, so the compiler infers which type Koin must look up for each.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.OrdinaryVaccinationCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.OrdinaryVaccinationCentersUseCaseImpl
import org.koin.core.definition.Definition

internal val ordinaryVaccinationCentersUseCaseDefinition: Definition<OrdinaryVaccinationCentersUseCase> = {
    OrdinaryVaccinationCentersUseCaseImpl(
        geoCodingUseCase = get(),
        directionsUseCase = get(),
        ordinaryVaccinationCentersRepository = get(),
        ordinaryVaccinationCenterMapper = get()
    )
}
