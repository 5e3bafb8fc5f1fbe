/*
 * Exposes the WiFi state as a LiveData that manages its own broadcast receiver. The receiver is
 * registered when the first observer becomes active and unregistered when the last one goes, so no
 * broadcasts arrive while nothing observes. Each connectivity or network-state broadcast rebuilds
 * the state from WifiInfoProvider.
 */
package com.viewmodel.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wifi.core.WifiInfoProvider
import com.entity.bean.WifiConnectState
import com.yn.wifi.mianyun.App

/** The WiFi connection state, refreshed on every connectivity change while observed. */
class WifiViewModel : ViewModel() {
    private val state = object : LiveData<WifiConnectState>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = update()
        }

        fun update() {
            val info = WifiInfoProvider.currentInfo()
            value = WifiConnectState(info.isConnected(), info.percent)
        }

        override fun onActive() {
            @Suppress("DEPRECATION")
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            // From API 33, a receiver registered at run time must state whether it is exported;
            // older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= 33) App.instance.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            else App.instance.registerReceiver(receiver, filter)
            // Pushes the current state at once, so a new observer gets a value without waiting for
            // a broadcast.
            update()
        }

        // Uses the same application context as registration, so this unregisters that exact
        // receiver.
        override fun onInactive() = App.instance.unregisterReceiver(receiver)
    }

    fun connectState(): LiveData<WifiConnectState> = state
}
