/*
 * Koin definition that returns a new HttpConfiguration for the calling scope each time it is
 * invoked, ignoring the definition parameters.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HttpConfigurationDefinition : (Scope, DefinitionParameters) -> Configuration {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): Configuration = HttpConfiguration(scope)

}
