/*
 * Builds the network Configuration as an anonymous object with a fixed base URL, the scope's Moshi
 * instance, and two interceptors: one that forces a JSON Accept header and an
 * AccessTokenInterceptor backed by the scope's TokenRepository.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.AccessTokenInterceptor
import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import okhttp3.Interceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object ConfigurationFactory : (Scope, DefinitionParameters) -> Configuration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Configuration {
        return object : Configuration {
            override fun baseUrl(): String {
                return "https://api-gateway.example/"
            }

            /**
             * Each call builds a new list and a new AccessTokenInterceptor, so TokenRepository is
             * looked up in the scope on every call.
             */
            override fun interceptors(): List<Interceptor> {
                return listOf(
                    Interceptor {
                        // header() replaces any Accept value already on the request instead of
                        // adding a second one.
                        it.proceed(
                            it.request().newBuilder().header("Accept", "application/json").build()
                        )
                    },
                    AccessTokenInterceptor(scope.get<TokenRepository>())
                )
            }

            /**
             * Resolved once, when the anonymous Configuration is created, not on each access.
             */
            override val moshi: Moshi = scope.get()
        }
    }
}
