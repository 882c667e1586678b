/*
 * Settings for the client registered under the BOOK_SPECIALISTIC qualifier. It combines the shared
 * Moshi, a v2 base URL and no custom handshake certificates with an uncompressed-body header and
 * then SpecialisticAuthenticationInterceptor.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.SpecialisticAuthenticationInterceptor

import okhttp3.Interceptor
import okhttp3.tls.HandshakeCertificates

import org.koin.core.scope.Scope

internal class SpecialisticV2Configuration(scope: Scope) : Configuration {

    override val moshi: Moshi = scope.get()

    /**
     * When a relative path is resolved against this base, the trailing slash keeps the v2 segment.
     * Without the slash, the path would replace that segment.
     */
    override fun baseUrl(): String = "https://recup-webapi-appmobile.regione.lazio.it/api/v2/"

    /**
     * The Accept-Encoding header is added before authentication runs.
     */
    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Accept-Encoding", "identity").build())
        },
        SpecialisticAuthenticationInterceptor()
    )

    override fun sslCertificates(): HandshakeCertificates? = null

}
