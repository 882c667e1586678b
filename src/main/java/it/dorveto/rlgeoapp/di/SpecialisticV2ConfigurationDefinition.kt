/*
 * Koin definition object that ignores its parameters and returns a new SpecialisticV2Configuration
 * built from the given scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpecialisticV2ConfigurationDefinition :
    (Scope, DefinitionParameters) -> Configuration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SpecialisticV2Configuration(scope)
}
