/*
 * Koin definition that builds CovidVaccineCertificateNetworkConfiguration from the Android Context
 * resolved in the scope. It ignores the definition parameters, and the module registers it under
 * the GIPSE qualifier.
 */
package it.dorveto.rlgeoapp.di

import android.content.Context

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.configurations.CovidVaccineCertificateNetworkConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CovidVaccineCertificateConfigurationDefinition :
    (Scope, DefinitionParameters) -> Configuration {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Configuration {
        return CovidVaccineCertificateNetworkConfiguration(scope.get<Context>())
    }

}
