/*
 * Supplies the authenticated backend settings: Moshi from the Koin scope, the versioned base
 * address, and a list holding an encoding interceptor followed by AuthenticationInterceptor.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.AuthenticationInterceptor
import okhttp3.Interceptor
import okhttp3.Request
import org.koin.core.scope.Scope

/**
 * Network configuration for the authenticated backend API.
 */
class RecupConfiguration(scope: Scope) : Configuration {

    override val moshi: Moshi = scope.get()

    override fun baseUrl(): String = "https://api.example/api/v1/"

    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor {
            // Sets Accept-Encoding to identity on each request, so the server is asked to send the
            // body uncompressed.
            val request: Request = it.request().newBuilder()
                .header("Accept-Encoding", "identity")
                .build()

            it.proceed(request)
        },
        AuthenticationInterceptor()
    )
}
