/*
 * Implements WifiStateListener to drive the WiFi card on WifiHomeFragment. The disconnected and
 * location-denied callbacks rewrite the name and status texts, the card background and the
 * visibility of the three buttons. The list and toggle callbacks forward to fragment methods. The
 * fragment field is public so that LocationClickListener can reach it. Every call uses
 * requireView, which throws unless the fragment's view exists.
 */
package app.wifi.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yn.wifi.mianyun.R
import com.wifi.common.WifiItem
import app.network.listener.WifiStateListener

class LocationStateCallback(
    val fragment: WifiHomeFragment
) : WifiStateListener {

    /**
     * Hides all three buttons, sets both texts to the not-connected label and restores the normal
     * card background, then hands over to displayLoading.
     */
    override fun showWifiDisconnected() {
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = "WiFi未连接"
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "WiFi未连接"
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.GONE
        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_wifi_top)
            .setBackgroundResource(R.mipmap.bg_wifi_card)
        WifiHomeFragment.displayLoading(fragment)
    }

    /**
     * Shows only tv_wifi_bt. Each call replaces its listener, so repeated denials leave a single
     * LocationClickListener.
     */
    override fun showLocationDenied() {
        fragment.setLocationEnabled(false)
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "定位未开启"
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name).text =
            "需要获取您的定位权限"
        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_wifi_top)
            .setBackgroundResource(R.mipmap.bg_wifi_card_warn)
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.VISIBLE
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_bt)
            .setOnClickListener(LocationClickListener(this))
    }

    override fun onWifiListChanged(wifiList: List<WifiItem>?) {
        // Null or empty lists are ignored, so the fragment keeps its previous list instead of
        // being cleared.
        if (wifiList != null && wifiList.isNotEmpty()) {
            WifiHomeFragment.setWifiList(fragment, wifiList)
        }
    }

    override fun onLocationToggled(enabled: Boolean) {
        fragment.setWifiAvailable(enabled)
        if (enabled) {
            fragment.scheduleWifiRefresh()
        } else {
            fragment.showWifiDisconnectedUi()
        }
    }
}
