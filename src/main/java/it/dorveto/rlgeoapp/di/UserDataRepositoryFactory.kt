/*
 * Chooses the UserDataRepository implementation by Android API level and builds it with the
 * scope's Moshi instance and the app's private "user_preferences" SharedPreferences file.
 */
package it.dorveto.rlgeoapp.di

import android.content.Context
import android.os.Build
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.repositories.UserDataRepository
import it.dorveto.rlgeoapp.data.repositories.UserDataRepositoryV21
import it.dorveto.rlgeoapp.data.repositories.UserDataRepositoryV23
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object UserDataRepositoryFactory: (Scope, DefinitionParameters) -> UserDataRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserDataRepository {
        // API levels below 23 (Marshmallow) get UserDataRepositoryV21 and 23 or higher get
        // UserDataRepositoryV23; for example SDK_INT 22 selects V21 and SDK_INT 23 selects V23.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            // Both branches open the same preferences file name in MODE_PRIVATE, so either
            // implementation reads and writes the same store, private to this app.
            UserDataRepositoryV21(
                scope.get(Moshi::class, null, null),
                scope.androidContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
            )
        else
            UserDataRepositoryV23(
                scope.get(Moshi::class, null, null),
                scope.androidContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
            )
    }
}
