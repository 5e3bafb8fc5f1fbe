/*
 * Covers a frame layout with a tip overlay that removes itself when tapped.
 */
package app.guide.core

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** Lays the WiFi guide over [container]; a tap closes it. */
fun Activity.showWifiGuide(container: FrameLayout) {
    // Clearing first keeps repeated calls from stacking overlays.
    container.removeAllViews()
    container.addView(TextView(this).apply {
        text = "下拉刷新WiFi状态\n点击卡片按钮连接WiFi\n\n点击任意处关闭"
        gravity = Gravity.CENTER
        textSize = 18f
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCC000000.toInt())
        // Only the overlay is removed, so the container can host the guide again later.
        setOnClickListener { container.removeView(this) }
    })
}
