/*
 * Builds the user use case from a context, the authentication manager, two repositories and four
 * mappers, each resolved by parameter type when Koin first creates the singleton.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.UserUseCase
import it.dorveto.rlgeoapp.domain.usecases.UserUseCaseImpl
import org.koin.core.definition.Definition

internal val userUseCaseDefinition: Definition<UserUseCase> = {
    UserUseCaseImpl(
        context = get(),
        authenticationManager = get(),
        userRepository = get(),
        healthRecordRepository = get(),
        healthRecordMapper = get(),
        healthCardMapper = get(),
        authorizationMapper = get(),
        healthRecordsFilterMapper = get()
    )
}
