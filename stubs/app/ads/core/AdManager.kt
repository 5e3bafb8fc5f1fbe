// Stand-in for the ad service (not rebuilt): a shown ad is a plain placeholder view in its container, and
// every gate (interstitial, reward video, click ad, check) runs its block at once, as after a closed ad.
package app.ads.core

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

object AdManager {
    /** Puts the placeholder ad into [container], replacing what it held. */
    fun showAd(activity: Activity, container: ViewGroup) {
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = "广告"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.LTGRAY)
            minHeight = 120
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun showBanner(activity: Activity, container: ViewGroup) = showAd(activity, container)

    fun showBanner(activity: Activity, container: FrameLayout, type: Int) = showAd(activity, container)

    fun showTopBanner(activity: Activity, container: ViewGroup) = showAd(activity, container)

    fun show(activity: Activity, container: FrameLayout, type: Int) = showAd(activity, container)

    fun loadAd(activity: Activity, container: FrameLayout) = showAd(activity, container)

    fun showInContainer(activity: Activity, container: FrameLayout) = showAd(activity, container)

    /** No native ad layouts are held by the stand-in. */
    fun findNativeAdLayouts(activity: Activity, flag: Boolean) {}

    fun checkThenLaunch(activity: Activity, block: () -> Unit) = block()

    fun checkThenShow(activity: Activity, block: () -> Unit) = block()

    fun showRewardVideo(activity: Activity, block: () -> Unit) = block()

    fun showInterstitial(activity: Activity, block: () -> Unit) = block()

    fun showClickAd(activity: Activity, block: () -> Unit) = block()

    fun confirm(activity: Activity, block: () -> Unit) = block()

    fun runGuarded(activity: Activity, block: () -> Unit) = block()
}
