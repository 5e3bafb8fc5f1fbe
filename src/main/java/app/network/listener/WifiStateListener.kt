/*
 * Receives WifiMonitor's reports. Disconnects are reported only while WiFi stays on, and location
 * denial is reported when either the permission or location mode is missing.
 */
package app.network.listener

import com.wifi.common.WifiItem

/** WiFi and location changes reported by app.wifi.core.WifiMonitor. */
interface WifiStateListener {
    fun showWifiDisconnected()

    fun showLocationDenied()

    fun onWifiListChanged(wifiList: List<WifiItem>?)

    /** WiFi switched on (true) or off (false). */
    fun onLocationToggled(enabled: Boolean)
}
