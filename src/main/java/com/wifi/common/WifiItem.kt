/*
 * Holds an SSID, which may be null, and a connected flag fixed at construction and read through
 * isConnected.
 */
package com.wifi.common

/** One WiFi network: the connected one or a scan result. */
class WifiItem(val ssid: String?, private val connected: Boolean) {
    fun isConnected(): Boolean = connected
}
