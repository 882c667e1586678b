/*
 * Builds the emergency hospitals use case, resolving four constructor arguments from the Koin
 * scope by their declared parameter types.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalsUseCase
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalsUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val emergencyHospitalsUseCaseDefinition: Scope.(DefinitionParameters) -> EmergencyHospitalsUseCase =
    { EmergencyHospitalsUseCaseImpl(get(), get(), get(), get()) }
