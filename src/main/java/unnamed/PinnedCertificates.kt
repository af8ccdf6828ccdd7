/*
 * Holds a set of pins and an optional chain cleaner, compared by value; EMPTY is the instance with
 * no pins and no cleaner.
 */
package unnamed

import okhttp3.internal.tls.CertificateChainCleaner

class PinnedCertificates(
    val pins: Set<Any>,
    val fallbackPolicy: CertificateChainCleaner?
) {
    override fun equals(other: Any?): Boolean {
        if (other is PinnedCertificates) {
            // A null cleaner equals only another null cleaner.
            if (other.pins == pins && other.fallbackPolicy == fallbackPolicy) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // For EMPTY, the empty set hashes to 0, giving (0 + 1517) * 41 = 62197, plus 0 for the
        // null cleaner.
        val result = (pins.hashCode() + 1517) * 41
        return result + (fallbackPolicy?.hashCode() ?: 0)
    }

    companion object {
        val EMPTY = PinnedCertificates(
            pins = ArrayList<Any>().toSet(),
            fallbackPolicy = null
        )
    }
}
