/*
 * Koin definition that builds an AppDataRepository from the scope's shared Moshi and a private
 * SharedPreferences store. Both are looked up again on every invocation, and the definition
 * parameters are ignored.
 */
package it.dorveto.rlgeoapp.di

import android.content.Context
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.repositories.AppDataRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppDataRepositoryFactory : (Scope, DefinitionParameters) -> AppDataRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppDataRepository {
        val moshi = scope.get<Moshi>()
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        val sharedPreferences = scope.androidContext()
            .getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        return AppDataRepository(moshi, sharedPreferences)
    }

}
