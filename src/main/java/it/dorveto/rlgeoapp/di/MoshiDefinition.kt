/*
 * Koin definition that ignores scope and parameters and returns whatever the imported top-level
 * moshi property yields.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.extensions.moshi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MoshiDefinition : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = moshi
}
