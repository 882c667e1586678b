/*
 * Koin definition factory that creates a DirectionsRepository from the Android Context registered
 * with Koin plus one more dependency inferred from the constructor.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.DirectionsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object DirectionsRepositoryFactory : (Scope, DefinitionParameters) -> DirectionsRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DirectionsRepository {
        // androidContext() throws if Koin was started without an Android context.
        return DirectionsRepository(
            scope.androidContext(),
            scope.get()
        )
    }
}
