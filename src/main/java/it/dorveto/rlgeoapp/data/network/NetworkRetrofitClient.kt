/*
 * Builds one OkHttp client from the Configuration's interceptors, SSL settings and pinner, and
 * wraps it in a Retrofit instance with the configured base URL and Moshi converter. Every API
 * created from retrofit shares this client.
 */
package it.dorveto.rlgeoapp.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the OkHttp client and Retrofit instance that a Configuration describes.
 */
class NetworkRetrofitClient(config: Configuration) {

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        config.interceptors().forEach { addInterceptor(it) }
        config.sslCertificates()?.let { sslSocketFactory(it.sslSocketFactory(), it.trustManager) }
        // If both SSL sources are set, this one is applied second and replaces the factory set
        // from sslCertificates.
        config.rawSSLConfiguration()?.let { sslSocketFactory(it.sslSocketFactory, it.trustManager) }
        config.certificatePinner()?.let { certificatePinner(it) }
    }.build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(config.baseUrl())
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(config.moshi))
        .build()
}
