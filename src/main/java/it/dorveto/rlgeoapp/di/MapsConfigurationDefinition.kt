/*
 * Koin definition that builds a MapsConfiguration from the resolving scope and exposes it as a
 * Configuration.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MapsConfigurationDefinition: Scope.(DefinitionParameters) -> Configuration = {
    MapsConfiguration(this)
}
