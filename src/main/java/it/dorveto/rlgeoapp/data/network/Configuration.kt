/*
 * Defines what a network client setup must provide: a base URL and a Moshi instance. Optional
 * hooks cover interceptors, TLS certificates, a raw socket factory with its trust manager, and
 * certificate pinning.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.Moshi
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.tls.HandshakeCertificates

interface Configuration {
    data class SSLConfiguration(
        val sslSocketFactory: SSLSocketFactory,
        val trustManager: X509TrustManager
    )

    fun baseUrl(): String
    val moshi: Moshi

    /**
     * Implementers may override these hooks, and by default they add nothing.
     */
    fun interceptors(): List<Interceptor> = emptyList()

    fun sslCertificates(): HandshakeCertificates? = null

    fun rawSSLConfiguration(): SSLConfiguration? = null

    fun certificatePinner(): CertificatePinner? = null
}
