/*
 * Supplies the Maps web service settings: the Moshi instance taken from the Koin scope, the base
 * address, and one request interceptor.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import okhttp3.Interceptor
import okhttp3.Request
import org.koin.core.scope.Scope

/**
 * Network configuration for the Google Maps API.
 */
class MapsConfiguration(scope: Scope) : Configuration {

    override val moshi: Moshi = scope.get()

    override fun baseUrl(): String = "https://maps.googleapis.com/maps/"

    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor {
            // Rebuilds each outgoing request so its Accept header asks for UTF-8 JSON, replacing
            // any value already set.
            val request: Request = it.request().newBuilder()
                .header("Accept", "application/json; charset=utf-8")
                .build()

            it.proceed(request)
        }
    )
}
