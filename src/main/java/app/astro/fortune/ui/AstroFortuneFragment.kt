package app.astro.fortune.ui

import android.content.Intent
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.app.host.screens.TargetActivity
import com.yn.wifi.mianyun.R
import app.widgets.callbacks.ViewClicks
import app.ads.core.AdManager

class AstroFortuneFragment : Fragment() {


    /**
     * Inner so the callback can reach the fragment's requireActivity, requireContext and
     * startActivityForResult.
     */
    inner class ActivityLaunchCallback : ViewClicks.ActivityLaunchCallback {
        override fun onCallback() {
            val adActivity = requireActivity()
            AdManager.checkThenLaunch(adActivity) {
                val target = Intent(requireContext(), TargetActivity::class.java)
                // The result comes back to this fragment's onActivityResult under request code
                // 999, so any handler there must match this number.
                startActivityForResult(target, 999)
            }
        }
    }

    // Radio check handler: once the check passes, resets the chosen container and shows an ad in fl_a_container.
    private suspend fun handleRadioSelection(group: RadioGroup, checkedId: Int) {
        // Ids not listed here, including a cleared group, do nothing.
        when (checkedId) {
            R.id.rb_global -> {
                val globalActivity = requireActivity()
                AdManager.checkThenShow(globalActivity) {
                    resetPrimaryContainer()
                    // requireActivity and requireView are read when the callback runs, not when
                    // the radio was checked. They throw if the fragment has been detached or its
                    // view destroyed by then.
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_korean -> {
                val koreanActivity = requireActivity()
                AdManager.checkThenShow(koreanActivity) {
                    resetSecondContainer()
                    // Each branch resets a different container, but every branch shows the ad in
                    // the same fl_a_container.
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_art -> {
                val artActivity = requireActivity()
                AdManager.checkThenShow(artActivity) {
                    resetAltContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_v_studio -> {
                val studioActivity = requireActivity()
                AdManager.checkThenShow(studioActivity) {
                    resetThirdContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_world_music -> {
                val musicActivity = requireActivity()
                AdManager.checkThenShow(musicActivity) {
                    resetFourthContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }
        }
    }
}
