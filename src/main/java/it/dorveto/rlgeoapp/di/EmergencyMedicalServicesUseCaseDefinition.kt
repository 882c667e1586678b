/*
 * Builds the emergency medical services use case; unlike the center use cases, it takes a context
 * and no directions use case or mapper.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.EmergencyMedicalServicesUseCase
import it.dorveto.rlgeoapp.domain.usecases.EmergencyMedicalServicesUseCaseImpl
import org.koin.core.definition.Definition

internal val emergencyMedicalServicesUseCaseDefinition: Definition<EmergencyMedicalServicesUseCase> = {
    EmergencyMedicalServicesUseCaseImpl(
        context = get(),
        geoCodingUseCase = get(),
        emergencyMedicalServiceRepository = get()
    )
}
