/*
 * Network Configuration with a fixed base URL, the scope's Moshi and two OkHttp interceptors: one
 * that forces a JSON Accept header, followed by an AccessTokenInterceptor backed by
 * TokenRepository.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.AccessTokenInterceptor
import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import okhttp3.Interceptor
import org.koin.core.scope.Scope

class ConfigurationImpl(private val scope: Scope) : Configuration {

    override fun baseUrl() = "https://api.gateway.example/"

    /**
     * Resolved once at construction, so a Moshi definition must be available before this class is
     * created.
     */
    override val moshi = scope.get<Moshi>()

    /**
     * Each call builds a new list with fresh interceptor instances. Order matters because OkHttp
     * runs application interceptors in list order, so the header is set before the token
     * interceptor sees the request.
     */
    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("Accept", "application/json; charset=utf-8")
                .build()
            chain.proceed(request)
        },
        AccessTokenInterceptor(scope.get<TokenRepository>())
    )
}
