/*
 * Registers one receiver for WiFi state, connection, scan and location mode broadcasts as soon as
 * it is built, and turns them into calls on the two callbacks. The owner must call release() once
 * on the same instance when done; the receiver stays registered until then. From this class,
 * onWifiStatus receives only CONNECTED or LOCATION_ON.
 */
package app.wifi.core

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.network.listener.WifiStateListener as StateListener

/**
 * Watches WiFi state, connection, scan results and location mode, and reports them to the home screen.
 * The current WiFi state is reported at once, as the system's sticky broadcast does.
 */
class WifiMonitor(
    private val context: Context,
    private val listener: StateListener,
    private val statusCallback: WifiStatusCallback
) {
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            when (intent.action) {
                WifiManager.WIFI_STATE_CHANGED_ACTION ->
                    onWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN))
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    @Suppress("DEPRECATION")
                    val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                    // isConnected holds only in the CONNECTED state, so the name sent is always
                    // CONNECTED. States in between are ignored, and a disconnect caused by WiFi
                    // turning off reports nothing here.
                    if (info?.isConnected == true) statusCallback.onWifiStatus(info.state.name)
                    else if (info?.state == NetworkInfo.State.DISCONNECTED && wifiManager.isWifiEnabled) listener.showWifiDisconnected()
                }
                // Each scan rebuilds the whole list from WifiInfoProvider.
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> listener.onWifiListChanged(WifiInfoProvider.wifiList())
                LocationManager.MODE_CHANGED_ACTION -> onLocationMode()
            }
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(LocationManager.MODE_CHANGED_ACTION)
        }
        // RECEIVER_EXPORTED exists only from API 33, so older versions register without a flag.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        else context.registerReceiver(receiver, filter)
        // Reports the current state at once. ENABLING, DISABLING and UNKNOWN give no call until a
        // broadcast brings a settled state.
        onWifiState(wifiManager.wifiState)
    }

    private fun onWifiState(state: Int) {
        if (state == WifiManager.WIFI_STATE_ENABLED) listener.onLocationToggled(true)
        else if (state == WifiManager.WIFI_STATE_DISABLED) listener.onLocationToggled(false)
    }

    private fun onLocationMode() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        // Both the fine location permission and location mode are needed; lacking either one
        // reports showLocationDenied.
        if (granted && LocationManagerCompat.isLocationEnabled(locationManager)) statusCallback.onWifiStatus("LOCATION_ON")
        else listener.showLocationDenied()
    }

    fun release() = context.unregisterReceiver(receiver)
}
