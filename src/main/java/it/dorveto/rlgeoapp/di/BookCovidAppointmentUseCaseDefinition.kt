/*
 * Builds the COVID appointment booking use case for Koin. Two constructor arguments are resolved
 * from the scope by type, and the Application comes from androidApplication(), which needs an
 * Android context given to Koin at startup.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentUseCase
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentUseCaseImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val bookCovidAppointmentUseCaseDefinition: Scope.(DefinitionParameters) -> BookCovidAppointmentUseCase =
    { BookCovidAppointmentUseCaseImpl(get(), get(), androidApplication()) }
