/*
 * Plain-HTTP network Configuration that takes its Moshi from the Koin scope once, at construction,
 * and serves a fixed base URL.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import org.koin.core.scope.Scope

internal class HttpConfiguration(scope: Scope) : Configuration {

  override val moshi: Moshi = scope.get()

  override fun baseUrl(): String = "http://mobile.example/"

}
