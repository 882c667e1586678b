/*
 * Runs safeApiCall over a real HTTP round trip: a JDK HttpServer on a free loopback port answers
 * /status/<code> with that status code, and Network builds a TestApi service with a plain Moshi.
 * Each test checks which NetworkResource comes back: a Success with the body, an Error whose
 * HttpError holds the code and, when the body parses, a DorveToErrorResponse, or an IOError with
 * no response when nothing listens. A new server is created before each test and stopped after it.
 */
package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * safeApiCall through a Retrofit client built by NetworkRetrofitClient against a local server:
 * each outcome lands in its NetworkResource / NetworkError form.
 */
class SafeApiCallTest {

    private interface TestApi {
        @GET("status/{code}")
        suspend fun get(@Path("code") code: Int): Response<ResponseBody>
    }

    private lateinit var server: HttpServer
    private lateinit var api: TestApi

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; the real port is read later from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/status/") { exchange ->
                val code = exchange.requestURI.path.substringAfterLast('/').toInt()
                val body = when (code) {
                    // The 404 body is JSON that DorveToErrorResponse can read, while the 500 body
                    // is HTML that cannot be parsed, so the null data case is covered.
                    404 -> """{"code":"NOT_FOUND"}"""
                    500 -> "<html>down</html>"
                    else -> """{"ok":true}"""
                }.toByteArray()
                // The body's byte count is sent as a fixed Content-Length before it is written.
                exchange.sendResponseHeaders(code, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        api = apiAt("http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Builds the service for any base URL, so a test can point one at a port where nothing
     * listens.
     */
    private fun apiAt(url: String): TestApi = Network(object : Configuration {
        override fun baseUrl() = url
        override val moshi: Moshi = Moshi.Builder().build()
    }).createServiceAPI(TestApi::class)

    @Test
    fun successKeepsTheBody() = runBlocking {
        val result = safeApiCall<ResponseBody, DorveToErrorResponse> { api.get(200) }
        assertTrue(result is NetworkResource.Success)
        assertEquals("""{"ok":true}""", result.data?.string())
    }

    @Test
    fun httpErrorsCarryTheCodeAndTheParsedBodyWhenItParses() = runBlocking {
        val parsed = safeApiCall<ResponseBody, DorveToErrorResponse> { api.get(404) }
        val notFound = parsed.error as NetworkError.HttpError
        assertEquals(404, notFound.httpCode)
        assertEquals("NOT_FOUND", notFound.data?.errorCode)

        val unparsable = safeApiCall<ResponseBody, DorveToErrorResponse> { api.get(500) }
        val serverError = unparsable.error as NetworkError.HttpError
        assertEquals(500, serverError.httpCode)
        // The HTML fails to parse, so data is null while the code is still 500, and the raw
        // Retrofit response stays on the Error.
        assertNull(serverError.data)
        assertTrue((unparsable as NetworkResource.Error).response?.code() == 500)
    }

    @Test
    fun noServerIsAnIOErrorWithoutResponse() = runBlocking {
        val port = server.address.port
        // With the server stopped, nothing listens on the port, so the connection fails and the
        // call becomes an IOError.
        server.stop(0)
        val result = safeApiCall<ResponseBody, DorveToErrorResponse> { apiAt("http://127.0.0.1:$port/").get(200) }
        assertTrue(result.error is NetworkError.IOError)
        assertNull((result as NetworkResource.Error).response)
    }
}
