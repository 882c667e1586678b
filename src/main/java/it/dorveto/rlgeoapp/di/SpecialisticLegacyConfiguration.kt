/*
 * Settings for the client registered under the PRENOTA_SMART qualifier: the shared Moshi, an
 * unversioned API base URL, and no custom handshake certificates. Its interceptors request an
 * uncompressed body before SpecialisticAuthenticationInterceptor runs, and only the base URL sets
 * it apart from SpecialisticV2Configuration.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.SpecialisticAuthenticationInterceptor

import okhttp3.Interceptor
import okhttp3.tls.HandshakeCertificates

import org.koin.core.scope.Scope

internal class SpecialisticLegacyConfiguration(scope: Scope) : Configuration {

    /**
     * Resolved at construction, so the Moshi single must already be registered when this class is
     * built.
     */
    override val moshi: Moshi = scope.get()

    override fun baseUrl(): String = "https://recup-webapi-appmobile.regione.lazio.it/api/"

    /**
     * Same interceptor chain as v2: the Accept-Encoding header first, then authentication.
     */
    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Accept-Encoding", "identity").build())
        },
        SpecialisticAuthenticationInterceptor()
    )

    /**
     * Null here means this client supplies no HandshakeCertificates of its own.
     */
    override fun sslCertificates(): HandshakeCertificates? = null

}
