/*
 * Reads WifiManager afresh on each call to build a WifiInfo snapshot and the network list.
 * WifiHelper hands that list to the listener synchronously and ignores its context. It is a
 * separate object from app.helper.wifi.WifiHelper.
 */
package app.wifi.core

import android.content.Context
import android.net.wifi.WifiManager
import com.wifi.common.WifiItem
import com.yn.wifi.mianyun.App

class WifiInfo(private val connected: Boolean, private val name: String?, val percent: Int) {
    fun isConnected(): Boolean = connected

    fun ssid(): String? = name
}

/** Reads the WiFi state from WifiManager. */
object WifiInfoProvider {
    private fun wifiManager() = App.instance.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun currentInfo(): WifiInfo {
        val manager = wifiManager()
        val info = manager.connectionInfo
        // A networkId of -1 means no network is joined, so WiFi that is switched on but idle
        // counts as disconnected.
        val connected = manager.isWifiEnabled && info != null && info.networkId != -1
        val ssid = info?.ssid?.removeSurrounding("\"")?.takeIf { connected && it != "<unknown ssid>" }
        // With 101 levels, the percent runs from 0 to 100.
        @Suppress("DEPRECATION")
        val percent = if (connected) WifiManager.calculateSignalLevel(info!!.rssi, 101) else 0
        return WifiInfo(connected, ssid, percent)
    }

    /** The connected network first, then the other networks of the last scan. */
    fun wifiList(): List<WifiItem> {
        val current = currentInfo()
        val list = mutableListOf<WifiItem>()
        if (current.isConnected()) list.add(WifiItem(current.ssid(), true))
        // Empty names, the connected name and repeats are dropped, so each network appears once.
        wifiManager().scanResults.orEmpty().map { it.SSID }.filter { it.isNotEmpty() && it != current.ssid() }
            .distinct().forEach { list.add(WifiItem(it, false)) }
        return list
    }
}

object WifiHelper {
    fun getCurrentWifi(context: Context, listener: WifiStateListener) {
        listener.onWifiList(WifiInfoProvider.wifiList())
    }
}
