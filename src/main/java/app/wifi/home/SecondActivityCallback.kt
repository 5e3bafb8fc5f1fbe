/*
 * Implements ViewClicks.ActivityLaunchCallback. Its onAction starts SecondActivity from the WiFi
 * home fragment's activity, running ActivityLauncher.start within WifiHelper.launch.
 */
package app.wifi.home

import com.solmelin.utysidj.password.SecondActivity
import app.util.core.ViewClicks
import app.helper.wifi.WifiHelper
import core.web.common.launch.ActivityLauncher

 class SecondActivityCallback(private val fragment: WifiHomeFragment):
     ViewClicks.ActivityLaunchCallback{
    override fun onAction() {
        WifiHelper.launch(fragment.requireActivity()) {
            ActivityLauncher.start(
                fragment.requireActivity(), SecondActivity::class.java,
            )
        }
    }
}
