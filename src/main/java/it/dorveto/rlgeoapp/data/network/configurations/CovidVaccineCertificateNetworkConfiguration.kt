/*
 * Builds a mutual-TLS setup for one HTTP client: a trust manager that accepts servers whose chain
 * ends at a single CA certificate bundled as a raw resource, and an SSLContext that presents a
 * client key pair loaded from a PKCS12 raw resource. rawSSLConfiguration builds the trust manager
 * first and passes it into the client-certificate step, so both halves share one trust manager.
 * The keystore password comes from a native method as Base64 text and is decoded before use. A
 * null from either step makes the whole configuration null.
 */
package it.dorveto.rlgeoapp.data.network.configurations

import android.content.Context
import android.util.Base64
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Configuration.SSLConfiguration
import java.io.BufferedInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.koin.java.KoinJavaComponent

class CovidVaccineCertificateNetworkConfiguration(private val context: Context) : Configuration {

    companion object {
        private val TAG = CovidVaccineCertificateNetworkConfiguration::class.java.toString()
        private const val CLIENT_CERTIFICATE_TYPE = "PKCS12"
        private const val CA_CERTIFICATE_TYPE = "X.509"
        private const val CA_ENTRY_ALIAS = "ca"
    }

    /**
     * Implemented in native code, so a library exporting it has to be loaded before the first call
     * or the JVM throws UnsatisfiedLinkError.
     */
    private external fun getPassword(): String

    /**
     * Resolved from the global Koin container when the object is constructed, so Koin has to be
     * started before this class is created.
     */
    override val moshi: Moshi = KoinJavaComponent.get(Moshi::class.java)

    override fun baseUrl(): String = "https://vaccine-api.example/"

    /**
     * The order is required because the SSL context is initialised with the trust manager built on
     * the line before.
     */
    override fun rawSSLConfiguration(): SSLConfiguration? {
        // Instantiate new Trust manager
        val trustManager = initializeTrustManager()

        // Instantiate new client certificate
        val sslContext = initializeClientCertificate(trustManager)

        // Return configuration
        return if (trustManager != null && sslContext != null) SSLConfiguration(sslContext.socketFactory, trustManager)
        else null
    }

    /**
     * Yields null only when the resource cannot be opened; an unreadable certificate makes
     * generateCertificate throw instead.
     */
    private fun initializeTrustManager(): X509TrustManager? {

        val factory = CertificateFactory.getInstance(CA_CERTIFICATE_TYPE)

        val caIn: InputStream
        try {
            caIn = BufferedInputStream(context.resources.openRawResource(R.raw.cacert))
        } catch (e: Exception) {
            return null
        }

        val ca = factory.generateCertificate(caIn)
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            // Loading with a null stream initialises an empty keystore; setCertificateEntry throws
            // KeyStoreException on one that was never loaded.
            load(null, null)
            setCertificateEntry(CA_ENTRY_ALIAS, ca)
        }

        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(keyStore)

        // Only the first trust manager is considered
        return tmf.trustManagers.firstOrNull() as? X509TrustManager
    }

    private fun initializeClientCertificate(trustManager: X509TrustManager?): SSLContext? {

        val clientIn: InputStream
        try {
            clientIn = BufferedInputStream(context.resources.openRawResource(R.raw.salutelazio_client))
        } catch (e: Exception) {
            return null
        }

        val clientKeyStore = KeyStore.getInstance(CLIENT_CERTIFICATE_TYPE)
        // The same decoded password unlocks both the PKCS12 store here and its private keys in
        // kmf.init below.
        clientKeyStore.load(clientIn, String(Base64.decode(getPassword(), Base64.DEFAULT)).toCharArray())

        val kmfAlgorithm = KeyManagerFactory.getDefaultAlgorithm()
        val kmf = KeyManagerFactory.getInstance(kmfAlgorithm)
        kmf.init(clientKeyStore, String(Base64.decode(getPassword(), Base64.DEFAULT)).toCharArray())

        val sslContext = SSLContext.getInstance("TLSv1.2")
        // A null SecureRandom lets the provider pick its default source of randomness.
        sslContext.init(kmf.keyManagers, arrayOf<TrustManager?>(trustManager), null)

        return sslContext
    }
}
