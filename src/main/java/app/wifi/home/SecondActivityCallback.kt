package app.wifi.home

import com.solmelin.utysidj.password.SecondActivity
import app.view.click.ViewClicks
import app.helper.wifi.WifiHelper
import launcher.common.activity.helper.ActivityLauncher

 class SecondActivityCallback(private val fragment: WifiHomeFragment):
     ViewClicks.ActivityLaunchCallback{
    override fun onAction() {
        // Opens SecondActivity inside WifiHelper.launch. requireActivity throws if the fragment is
        // detached by then.
        WifiHelper.launch(fragment.requireActivity()) {
            ActivityLauncher.start(
                fragment.requireActivity(), SecondActivity::class.java,
            )
        }
    }
}
