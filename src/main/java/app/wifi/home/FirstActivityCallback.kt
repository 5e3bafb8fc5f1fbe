/*
 * Implements ViewClicks.ActivityLaunchCallback for WifiHomeFragment. Its onAction opens
 * PasswordListActivity through ActivityLauncher.start, wrapped in WifiHelper.launch, using the
 * fragment's host activity.
 */
package app.wifi.home

import com.solmelin.utysidj.password.PasswordListActivity
import app.util.core.ViewClicks
import app.helper.wifi.WifiHelper
import core.web.common.launch.ActivityLauncher

 class FirstActivityCallback(private val fragment: WifiHomeFragment):
     ViewClicks.ActivityLaunchCallback{
    override fun onAction() {
        WifiHelper.launch(fragment.requireActivity()) {
            ActivityLauncher.start(
                fragment.requireActivity(), PasswordListActivity::class.java,
            )
        }
    }
}
