/*
 * Puts an HTTP Basic Authorization header on every request, with user name and password fetched
 * from native methods as Base64 strings and decoded on each call before building the header.
 */
package it.dorveto.rlgeoapp.data.network.interceptor

import android.util.Base64
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class SpecialisticAuthenticationInterceptor: Interceptor {

    private external fun getUser(): String
    private external fun getPassword(): String

    override fun intercept(chain: Interceptor.Chain): Response {

        val user = String(Base64.decode(getUser(), Base64.DEFAULT))
        val password = String(Base64.decode(getPassword(), Base64.DEFAULT))

        val request = chain.request().newBuilder()
            .header("Authorization", Credentials.basic(user,password))
            .build()

        return chain.proceed(request)
    }
}
