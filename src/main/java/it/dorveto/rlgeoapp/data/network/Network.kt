/*
 * Creates Retrofit API implementations, building a fresh client from the configuration on every
 * call.
 */
package it.dorveto.rlgeoapp.data.network

import kotlin.reflect.KClass

class Network(private val config: Configuration) {

    fun <T : Any> createServiceAPI(apiClass: KClass<T>): T {
        return NetworkRetrofitClient(config).retrofit.create(apiClass.java)
    }
}
