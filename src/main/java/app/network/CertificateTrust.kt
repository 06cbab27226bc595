/*
 * Turns certificate streams opened from app assets into a trust manager and a TLS socket factory
 * that trust those certificates. addCertificateAsset only opens and queues a stream. The streams
 * are read, stored and closed the first time getTrustManager or createSslSocketFactory runs,
 * because the trust manager is built lazily and only once. Assets added after that first call are
 * never read.
 */
package app.network

import android.content.Context
import java.io.InputStream
import java.security.KeyStore
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.io.IOException
import java.security.cert.CertificateFactory

class CertificateTrust {

    private val certificateStreams = mutableListOf<InputStream>()

    private val trustManagerLazy = lazy {
        createDefaultTrustManager()
    }

    // Trust manager backed only by the certificates added from assets
    private fun createDefaultTrustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(buildKeyStore())

        val trustManagers = trustManagerFactory.trustManagers
        // The factory must yield exactly one X509TrustManager; otherwise check throws
        // IllegalStateException listing the array.
        check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
            "Unexpected default trust managers:" + Arrays.toString(
                trustManagers
            )
        }
        return trustManagers[0] as X509TrustManager
    }

    fun createSslSocketFactory(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(getTrustManager()), null)
        return sslContext.socketFactory
    }

    fun getTrustManager(): X509TrustManager {
        return trustManagerLazy.value
    }

    fun addCertificateAsset(assetsFileName: String, context: Context) {
        certificateStreams.add(context.assets.open(assetsFileName))
    }

    private fun buildKeyStore(): KeyStore {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // load(null) starts an empty key store, so only the asset certificates are trusted.
        keyStore.load(null)
        try {
            for ((index, certificateStream) in certificateStreams.withIndex()) {
                // Aliases are list positions, e.g. the third asset added is stored as "2".
                val certificateAlias = index.toString()
                keyStore.setCertificateEntry(
                    certificateAlias,
                    certificateFactory.generateCertificate(certificateStream)
                )
                certificateStream.close()
            }
        } catch (e: IOException) {
            // If closing a stream throws IOException, the loop ends there; entries already set
            // stay and later streams are left unread.
            e.printStackTrace()
        }
        return keyStore
    }
}
