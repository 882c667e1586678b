/*
 * Builds the emergency hospital patient use case from two Koin lookups; the DefinitionParameters
 * passed in are ignored, so callers cannot supply arguments here.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalPatientUseCase
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalPatientUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val emergencyHospitalPatientUseCaseDefinition: Scope.(DefinitionParameters) -> EmergencyHospitalPatientUseCase =
    { EmergencyHospitalPatientUseCaseImpl(get(), get()) }
