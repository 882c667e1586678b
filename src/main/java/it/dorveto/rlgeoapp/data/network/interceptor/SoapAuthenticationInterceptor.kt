/*
 * Adds HTTP Basic credentials taken as returned from two native methods and marks each request as
 * UTF-8 XML; the companion initialiser loads the native library when the class is first
 * initialised.
 */
package it.dorveto.rlgeoapp.data.network.interceptor

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class SoapAuthenticationInterceptor : Interceptor {

    private external fun getUser(): String
    private external fun getPassword(): String

    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
            .header("Authorization", Credentials.basic(this.getUser(), this.getPassword()))
            .header("Content-Type", "text/xml; charset=utf-8")

        return chain.proceed(requestBuilder.build())
    }

}
