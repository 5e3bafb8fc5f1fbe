/*
 * Handles clicks on the tv_wifi_bt button, which LocationStateCallback.showLocationDenied
 * attaches. It asks WifiHelper for the location permissions. The block it passes to
 * launchWithPermission marks location as enabled on the shared fragment and then calls
 * WifiHomeFragment.wifiConnected again.
 */
package app.wifi.home

import android.view.View
import app.helper.wifi.WifiHelper

class LocationClickListener(
    private val locationStateCallback: LocationStateCallback
) : View.OnClickListener {

    // Requests the location permissions (request code 3), then re-enables location on the fragment
    override fun onClick(v: View?) {
        WifiHelper
            .launchWithPermission(
                locationStateCallback.fragment.requireActivity(),
                WifiHelper.locationPermissions(),
                3
            ) {
                WifiHelper.launch(locationStateCallback.fragment.requireActivity()) {
                    locationStateCallback.fragment.setLocationEnabled(true)
                    WifiHomeFragment.wifiConnected(locationStateCallback.fragment)
                }
            }
    }
}
