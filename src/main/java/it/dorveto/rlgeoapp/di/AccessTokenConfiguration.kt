/*
 * Supplies the settings for one API client: a shared Moshi, a fixed base URL, one certificate pin
 * read from string resources, and two interceptors. The first forces a JSON Accept header, and the
 * second hands each request to AccessTokenInterceptor, which is backed by the scope's
 * TokenRepository.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.interceptor.AccessTokenInterceptor
import it.dorveto.rlgeoapp.data.repositories.TokenRepository

import okhttp3.CertificatePinner
import okhttp3.Interceptor

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal class AccessTokenConfiguration(
    private val scope: Scope
) : Configuration {

    override val moshi: Moshi = scope.get()

    override fun interceptors(): List<Interceptor> = listOf(
        Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Accept", "application/json; charset=utf-8").build())
        },
        AccessTokenInterceptor(scope.get<TokenRepository>())
    )

    /**
     * A new pinner is built and both resources are read on every call. OkHttp's builder rejects a
     * pin that lacks a hash prefix such as sha256/.
     */
    override fun certificatePinner() =
        CertificatePinner.Builder()
            .add(
                scope.androidContext().getString(R.string.pinning_domain),
                scope.androidContext().getString(R.string.pinning_signature)
            )
            .build()

    override fun baseUrl(): String = "https://gwapi-az.servicelazio.it/"
}
