package app.wifi.home

import com.solmelin.utysidj.password.PasswordListActivity
import app.view.click.ViewClicks
import app.helper.wifi.WifiHelper
import launcher.common.activity.helper.ActivityLauncher

 class FirstActivityCallback(private val fragment: WifiHomeFragment):
     ViewClicks.ActivityLaunchCallback{
    override fun onAction() {
        // Opens PasswordListActivity inside WifiHelper.launch. requireActivity throws if the
        // fragment is detached by then.
        WifiHelper.launch(fragment.requireActivity()) {
            ActivityLauncher.start(
                fragment.requireActivity(), PasswordListActivity::class.java,
            )
        }
    }
}
