/*
 * Defers building the real socket adapter until a socket the factory accepts is seen. Matching
 * asks the factory directly, while protocol queries and TLS setup go through the cached delegate.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.android.DeferredSocketAdapter.Factory
import okhttp3.internal.platform.android.SocketAdapter

class LazySocketAdapter(
  private val adapterFactory: Factory
) : SocketAdapter {
  private var delegate: SocketAdapter? = null

  override fun matchesSocket(socket: SSLSocket): Boolean = adapterFactory.matchesSocket(socket)

  override fun getSelectedProtocol(socket: SSLSocket): String? =
    getDelegate(socket)?.getSelectedProtocol(socket)

  override fun isSupported(): Boolean {
    return true
  }

  override fun configureTlsExtensions(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>
  ) {
    val delegate = getDelegate(socket)
    delegate?.configureTlsExtensions(socket, hostname, protocols)
  }

  /**
   * Synchronized so racing first calls build only one delegate; it is then reused for all sockets,
   * and while it is unset, callers do nothing.
   */
  @Synchronized
  private fun getDelegate(socket: SSLSocket): SocketAdapter? {
    if (delegate == null && adapterFactory.matchesSocket(socket)) {
      delegate = adapterFactory.create(socket)
    }

    return delegate
  }
}
