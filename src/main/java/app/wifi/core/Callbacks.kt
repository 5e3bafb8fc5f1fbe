/*
 * Declares WiFi callback types. This WifiStateListener is a different type from the one in
 * app.network.listener.
 */
package app.wifi.core

import com.wifi.common.WifiItem

interface WifiStateListener {
    fun onWifiList(list: List<WifiItem>)
}

interface WifiStatusCallback {
    fun onRefreshNetSpeed()

    fun onWifiStatus(status: String)
}

interface ConfirmCallback {
    fun onConfirm()
}
