/*
 * Same launch pattern as the other callbacks: onAction opens AboutActivity through
 * ActivityLauncher.start inside WifiHelper.launch, using the fragment's host activity.
 */
package app.wifi.home

import com.app.ui.activity.AboutActivity
import app.util.core.ViewClicks
import app.helper.wifi.WifiHelper
import core.web.common.launch.ActivityLauncher

 class ScanPermissionCallback(private val fragment: WifiHomeFragment):
     ViewClicks.ActivityLaunchCallback{
    override fun onAction() {
        WifiHelper.launch(fragment.requireActivity()) {
            ActivityLauncher.start(
                fragment.requireActivity(), AboutActivity::class.java,
            )
        }
    }
}
