/*
 * Network configuration read from a Koin scope: a fixed base URL, the scope's Moshi, and
 * interceptors for an Accept header and an AccessTokenInterceptor built on the scope's
 * TokenRepository.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.AccessTokenInterceptor
import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import okhttp3.Interceptor
import org.koin.core.scope.Scope

internal class ScopedConfiguration(
    private val scope: Scope
) : Configuration {

    override fun baseUrl(): String {
        return "https://api-gateway.example/"
    }

    /**
     * Resolved once at construction, so the scope must already hold a Moshi definition.
     */
    override val moshi: Moshi =
        scope.get(Moshi::class)

    /**
     * Builds new interceptors on each call, resolving TokenRepository from the scope every time.
     */
    override fun interceptors(): List<Interceptor> =
        listOf(
            Interceptor { chain: Interceptor.Chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Accept", "application/json; charset=utf-8")
                        .build()
                )
            },
            AccessTokenInterceptor(scope.get<TokenRepository>(TokenRepository::class))
        )
}
