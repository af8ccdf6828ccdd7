/*
 * Cleans a server certificate chain for OkHttp by passing it to the platform's
 * X509TrustManagerExtensions. It returns the chain the platform verified for the hostname. A trust
 * failure surfaces as SSLPeerUnverifiedException.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

class CertChainCleaner(val trustManager: X509TrustManager, val trustManagerExtensions: X509TrustManagerExtensions) : CertificateChainCleaner() {
    
    /**
     * Two cleaners are equal when they wrap the very same trust manager instance, and hashCode
     * uses that identity, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is CertChainCleaner && other.trustManager === trustManager
    }

    override fun hashCode(): Int = System.identityHashCode(trustManager)

    override fun clean(chain: List<Certificate>, hostname: String): List<X509Certificate> {
        @Suppress("UNCHECKED_CAST")
        val certificates = (chain as List<X509Certificate>).toTypedArray()
        try {
            // Passes "RSA" as the auth type and the hostname along, and returns the verified chain
            // the platform builds.
            return trustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)
        } catch (e: CertificateException) {
            // SSLPeerUnverifiedException only takes a message, so the original
            // CertificateException is attached with initCause.
            val error = SSLPeerUnverifiedException(e.message)
            error.initCause(e)
            throw error
        }
    }
}
