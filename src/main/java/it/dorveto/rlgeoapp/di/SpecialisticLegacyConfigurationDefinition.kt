/*
 * Koin definition object that ignores its parameters and creates a new
 * SpecialisticLegacyConfiguration for the scope on each call.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpecialisticLegacyConfigurationDefinition :
    (Scope, DefinitionParameters) -> Configuration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SpecialisticLegacyConfiguration(scope)
}
