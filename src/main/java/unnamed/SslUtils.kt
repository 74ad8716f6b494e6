package unnamed

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SslParams(val sslSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

/**
 * TLS settings of the download client: servers are trusted by the given certificates (PEM/DER
 * streams), or by the system's trust store when there are none; a BKS key file adds a client key.
 */
object SslUtils {

    @JvmStatic
    fun createSslParams(certificates: Array<InputStream>?, bksFile: InputStream?, password: String?): SslParams {
        var trustStore: KeyStore? = null
        if (certificates != null && certificates.isNotEmpty()) {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
            trustStore.load(null, null)
            val factory = CertificateFactory.getInstance("X.509")
            certificates.forEachIndexed { index, stream ->
                stream.use { trustStore.setCertificateEntry(index.toString(), factory.generateCertificate(it)) }
            }
        }
        val trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustFactory.init(trustStore)
        val trustManager = trustFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager

        var keyManagers: Array<javax.net.ssl.KeyManager>? = null
        if (bksFile != null && password != null) {
            val keyStore = KeyStore.getInstance("BKS")
            bksFile.use { keyStore.load(it, password.toCharArray()) }
            val keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyFactory.init(keyStore, password.toCharArray())
            keyManagers = keyFactory.keyManagers
        }

        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(keyManagers, arrayOf(trustManager), null)
        return SslParams(sslContext.socketFactory, trustManager)
    }
}
