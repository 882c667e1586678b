/*
 * Sends requests through an OkHttp client that holds AccessTokenInterceptor, with StandInServer
 * answering. The first request gets a 200. After the server restarts and forgets the tokens it
 * issued, the next request still gets a 200, because a new token was fetched into the
 * TokenRepository. The server is started before each test and stopped after it.
 */
package it.dorveto.rlgeoapp.data.network

import it.dorveto.rlgeoapp.data.network.interceptor.AccessTokenInterceptor
import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/** The gateway token job: client credentials from native-lib, the bearer added, a refused token renewed once. */
class AccessTokenInterceptorTest {

    private val url = "https://gwapi-az.servicelazio.it/sanita/info/drivein"

    @Before
    fun setUp() {
        // Loaded before any token request, since the client credentials are read through this
        // native library.
        System.loadLibrary("native-lib")
        StandInServer.start()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun addsTheGatewayTokenAndRenewsItOnceWhenRefused() {
        val tokens = TokenRepository()
        val client = OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor(tokens)).build()
        // The token cached before any call; it is compared at the end to prove that a renewal
        // replaced it.
        val first = tokens.getAccessToken()
        client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }

        // A restarted gateway forgets the tokens it gave: the cached one is refused, and a new one is fetched.
        StandInServer.stop()
        StandInServer.start()
        client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
        // After the refusal, the repository holds a different token than the first one.
        assertNotEquals(first, tokens.getAccessToken())
    }
}
