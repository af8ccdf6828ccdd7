/*
 * An immutable event object that carries whether the network is connected.
 */
package com.elvera.ioniq.model

class NetworkConnectivityEvent(val isConnected: Boolean)
