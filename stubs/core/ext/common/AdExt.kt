// Stand-in for the ad service (not rebuilt): see app.ads.core.AdManager.
package core.ext.common

import android.app.Activity
import android.widget.FrameLayout
import app.ads.core.AdManager

fun Activity.showBanner(container: FrameLayout) = AdManager.showAd(this, container)

fun Activity.runWithCheck(block: () -> Unit) = AdManager.checkThenShow(this, block)
