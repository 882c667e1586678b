/*
 * Runs CovidVaccinePdSRepository against a JDK HttpServer on a loopback port. Its
 * /sys/executionunit context wraps the current sites text in a content array each time it answers.
 * Each test sets sites before it calls getServices, so the body carries that test's data. The
 * server starts when the test instance is built and stops after each test.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.sun.net.httpserver.HttpServer
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineBookingApi
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.moshi
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The vaccine services come from the sites of the default campaign, each service once; none is an
 * error for the caller's retry.
 */
class CovidVaccinePdSRepositoryTest {

    /**
     * Read by the handler on every request, so a test changes the answer by assigning it before
     * the repository is called.
     */
    private var sites = ""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/sys/executionunit") { exchange ->
            val body = """{"content":[$sites]}""".toByteArray()
            // The JSON content type is sent with each answer.
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /**
     * The repository and its API share the app's moshi, and the base URL points at this server's
     * port.
     */
    private val repository = CovidVaccinePdSRepository(
        moshi,
        Network(object : Configuration {
            override fun baseUrl() = "http://127.0.0.1:${server.address.port}/"
            override val moshi = it.dorveto.rlgeoapp.extensions.moshi
        }).createServiceAPI(CovidVaccineBookingApi::class)
    )

    @After
    fun stop() = server.stop(0)

    @Test
    fun servicesOfAllSitesEachOnce() = runBlocking {
        sites = """{"id":"1","services":[{"id":"a","name":"A"},{"id":"b","name":"B"}]},
                   {"id":"2","services":[{"id":"b","name":"B"}]}"""
        // Service b is offered by both sites but comes back once, in the order first seen.
        assertEquals(listOf("a" to "A", "b" to "B"), repository.getServices().map { it.id to it.name })
    }

    @Test(expected = EmptyResultException::class)
    fun noServiceIsAnError(): Unit = runBlocking {
        // A site with an empty services list makes getServices throw EmptyResultException.
        sites = """{"id":"1","services":[]}"""
        repository.getServices()
    }
}
