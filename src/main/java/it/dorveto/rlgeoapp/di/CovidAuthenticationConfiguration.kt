/*
 * Settings for another API client: the shared Moshi, a versioned base URL, no custom handshake
 * certificates, and interceptors that ask for an uncompressed body before
 * CovidAuthenticationInterceptor runs.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.CovidAuthenticationInterceptor

import okhttp3.Interceptor
import okhttp3.tls.HandshakeCertificates

import org.koin.core.scope.Scope

internal class CovidAuthenticationConfiguration(scope: Scope) : Configuration {

    override val moshi: Moshi = scope.get()

    override fun baseUrl(): String = "https://recup-webapi-appmobile.regione.lazio.it/api/v1/"

    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Accept-Encoding", "identity").build())
        },
        CovidAuthenticationInterceptor()
    )

    override fun sslCertificates(): HandshakeCertificates? = null
}
