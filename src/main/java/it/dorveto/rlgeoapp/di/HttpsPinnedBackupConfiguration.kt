/*
 * HTTPS network Configuration that resolves Moshi from the Koin scope at construction and builds a
 * certificate pinner from a domain and signature in string resources.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.Configuration
import okhttp3.CertificatePinner
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Keeps the scope so that certificatePinner can read the Android context each time it is called,
 * rather than only at construction.
 */
internal class HttpsPinnedBackupConfiguration(private val scope: Scope) : Configuration {

    override val moshi: Moshi = scope.get()

    override fun baseUrl(): String = "https://gateway.example/"

    // Pins the domain from resources to the signature from resources.
    override fun certificatePinner(): CertificatePinner = CertificatePinner.Builder()
        .add(scope.androidContext().getString(R.string.pinning_domain), scope.androidContext().getString(R.string.pinning_signature))
        .build()

}
